package eu.zensarix.android.routeplanner.service

import com.google.android.gms.maps.model.LatLng
import la.e0_2
import la.o_2
import app.routes.LatLngJoiner

class Converters {

    @o_2
    fun fromLatLngList(value: String?): List<LatLng>? {
        // Null passes through as null; otherwise the string is decoded into points.
        return if (value == null) null else LatLngJoiner.decodeLatLngs(value)
    }

    @e0_2
    fun latLngListToString(listLatLng: List<LatLng>?): String? {
        // Null stays null; points are joined with the separators ";" and ",".
        return if (listLatLng == null) null else LatLngJoiner.joinLatLngs(listLatLng, ";", ",")
    }
}
