package app.directions

import android.content.Intent

/**
 * What GoogleMapsService built for openRoute: the intent to start and, when set, the
 * message (resId) shown before it starts.
 */
data class DirectionsResult(val intent: Intent?, val resId: Int?)
