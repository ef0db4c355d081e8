/*
 * Holds a saved route: a title, ordered waypoints, an optional travel mode, endpoints and
 * screenshot name, a creation time that defaults to now, and an id that defaults to 0. The
 * annotation asks Moshi codegen to generate its JSON adapter.
 */
package eu.zensarix.android.routeplanner.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonClass
import geo.GeoUtils

@JsonClass(generateAdapter = true)
data class Route(
    @JvmField var title: String,
    @JvmField var waypoints: List<LatLng>,
    @JvmField var travelMode: String? = null,
    @JvmField var from: String? = null,
    @JvmField var to: String? = null,
    @JvmField var screenshotFileName: String? = null,
    @JvmField var timestamp: Long = System.currentTimeMillis(),
    @JvmField var id: Long = 0L
) {
    /**
     * Meters along the waypoints in order; computed on each read, never stored.
     */
    val distance: Float get() = GeoUtils.length(waypoints)
}
