/*
 * Describes a route request: its waypoints, a travel mode and a live flag. It moves between
 * Android components as a Parcelable by writing three strings in order: the joined waypoints, the
 * travel mode and the flag as text.
 */
package eu.zensarix.android.routeplanner.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng
import app.routes.LatLngJoiner

@Keep
data class RouteDef(
    var waypoints: List<LatLng>,
    var travelMode: String,
    var liveMode: Boolean
) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel wrote them; any text other than "true"
     * gives liveMode false.
     */
    constructor(parcel: Parcel) : this(
        LatLngJoiner.split(parcel.readString()!!),
        parcel.readString()!!,
        "true" == parcel.readString()
    )

    fun withWaypoints(waypoints: List<LatLng>) = RouteDef(waypoints, travelMode, liveMode)

    val lastStep get() = stepCount - 1

    /**
     * Live mode counts one step per waypoint, and otherwise one per leg. For example, 4 waypoints
     * give 4 or 3 steps, so lastStep is 3 or 2.
     */
    val stepCount: Int get() = if (liveMode) waypoints.size else waypoints.size - 1

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(LatLngJoiner.join(waypoints))
        parcel?.writeString(travelMode)
        parcel?.writeString(liveMode.toString())
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RouteDef> {
        override fun createFromParcel(parcel: Parcel) = RouteDef(parcel)

        override fun newArray(size: Int): Array<RouteDef?> = arrayOfNulls(size)
    }
}
