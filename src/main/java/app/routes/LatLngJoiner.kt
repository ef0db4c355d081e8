/*
 * Turns waypoint lists into text and back. Coordinates in a pair are separated by commas and pairs
 * by semicolons. The aliases all lead to the same two functions, and the extensions do the
 * per-point formatting.
 */
package app.routes

import com.google.android.gms.maps.model.LatLng

/**
 * Waypoints as text: "lat,lng;lat,lng". The empty string stands for no waypoints.
 */
object LatLngJoiner {

    /**
     * For example, points (1.5, 2.0) and (3.0, 4.25) with ";" and "," give "1.5,2.0;3.0,4.25".
     */
    fun joinLatLngs(latLngs: List<LatLng>, pointSep: String, coordSep: String) = latLngs.formatAll(pointSep, coordSep)

    fun encodeLatLngs(latLngs: List<LatLng>) = joinLatLngs(latLngs, ";", ",")

    fun join(latLngs: List<LatLng>) = encodeLatLngs(latLngs)

    /**
     * A malformed pair throws (NumberFormatException or IndexOutOfBoundsException).
     */
    fun decodeLatLngs(encoded: String): List<LatLng> =
        if (encoded.isEmpty()) emptyList() else encoded.split(";").map { point ->
            point.split(",").let { LatLng(it[0].toDouble(), it[1].toDouble()) }
        }

    fun split(encoded: String) = decodeLatLngs(encoded)

    fun decode(encoded: String) = decodeLatLngs(encoded)
}

/**
 * Latitude, then longitude, joined by encodeComma (for example "%2C" inside a URL).
 */
fun LatLng.format(encodeComma: String) = "$latitude$encodeComma$longitude"

fun List<LatLng>.formatAll(pointSep: String, coordSep: String) = joinToString(pointSep) { it.format(coordSep) }
