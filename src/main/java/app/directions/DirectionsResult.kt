package app.directions

import android.content.Intent

/**
 * What GoogleMapsService built for openRoute: the intent to start (screenShot) and, when set, the
 * message (resId) shown before it starts.
 */
data class DirectionsResult(val screenShot: Intent?, val resId: Int?)
