package eu.zensarix.android.routeplanner.model

import com.google.android.gms.maps.model.LatLng
import la.r_2

/**
 * Moshi generates RouteJsonAdapter from this; timestamp takes the current time only when no value
 * is given.
 */
@r_2(generateAdapter = true)
data class Route(
    @JvmField var title: String,
    @JvmField var waypoints: List<LatLng>,
    @JvmField var travelMode: String? = null,
    @JvmField var from: String? = null,
    @JvmField var to: String? = null,
    @JvmField var screenshotFileName: String? = null,
    @JvmField var timestamp: Long = System.currentTimeMillis(),
    @JvmField var id: Long = 0L
)
