/*
 * Distance and address helpers for routes. Distances come from Android's Location, and a route's
 * length adds up its consecutive legs. The formatter turns meters into the unit system the
 * settings choose. Addresses come from the platform Geocoder, asking for one result per point.
 */
package geo

import android.location.Geocoder
import android.location.Location
import app.routes.AppSettings
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.model.Route

object GeoUtils {

    /**
     * Straight-line distance in meters on the WGS84 ellipsoid.
     */
    fun distanceBetween(start: LatLng, end: LatLng): Float {
        // Location.distanceBetween writes the distance into element 0 of the array, which needs at
        // least one slot.
        val results = FloatArray(1)
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results)
        return results[0]
    }

    /**
     * Sum of the legs between consecutive waypoints; 0 for fewer than two.
     */
    fun length(waypoints: List<LatLng>) = waypoints.zipWithNext { start, end -> distanceBetween(start, end) }.sum()

    /**
     * Sets the first waypoint's address as from and the last one's as to. An address that is not
     * found leaves the field as it was. The geocoder may throw IOException (no network).
     */
    fun fillAddresses(geocoder: Geocoder, route: Route) {
        // An empty route has no first or last point, so both fields are left untouched.
        if (route.waypoints.isEmpty()) return
        addressOf(geocoder, route.waypoints.first())?.let { route.from = it }
        addressOf(geocoder, route.waypoints.last())?.let { route.to = it }
    }

    @Suppress("DEPRECATION")
    private fun addressOf(geocoder: Geocoder, latLng: LatLng): String? =
        geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()?.let { address ->
            (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }.joinToString(", ")
                .ifEmpty { null }
        }

    fun formatSummary(waypoints: List<LatLng>, settings: AppSettings) = formatDistance(length(waypoints), settings)

    /**
     * Meters below 1 km and kilometers above; feet below 1 mile and miles above.
     */
    @JvmStatic
    fun formatDistance(meters: Float, settings: AppSettings): String =
        if (settings.isUnitsImperial()) {
            // Example: 1000 m is 3280.84 ft, under 5280, so it shows as "3281 ft"; 2000 m is
            // 6561.68 ft, or 1.24 mi, shown as "1.2 mi".
            val feet = meters * 3.28084F
            if (feet < 5280F) String.format(settings.locale, "%.0f ft", feet)
            else String.format(settings.locale, "%.1f mi", feet / 5280F)
        } else {
            // Example: 1500 m shows as "1.5 km". The settings locale chooses the decimal
            // separator.
            if (meters < 1000F) String.format(settings.locale, "%.0f m", meters)
            else String.format(settings.locale, "%.1f km", meters / 1000F)
        }
}
