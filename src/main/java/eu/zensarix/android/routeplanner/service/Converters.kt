/*
 * Moshi adapter methods that turn a list of LatLng into one string and back through LatLngJoiner,
 * passing null through unchanged in both directions.
 */
package eu.zensarix.android.routeplanner.service

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson
import app.routes.LatLngJoiner

class Converters {

    @FromJson
    fun fromLatLngList(value: String?): List<LatLng>? {
        return if (value == null) null else LatLngJoiner.decodeLatLngs(value)
    }

    @ToJson
    fun latLngListToString(listLatLng: List<LatLng>?): String? {
        return if (listLatLng == null) null else LatLngJoiner.joinLatLngs(listLatLng, ";", ",")
    }
}
