/*
 * Starts fused location updates with the tracker's request and callback, delivering results on the
 * main looper.
 */
package app.routes

import android.os.Looper

class StartLocationUpdatesAction(private val tracker: MapLocationTracker) : () -> Unit {

    override fun invoke() {
        tracker.fusedClient.requestLocationUpdates(
            tracker.locationRequest,
            tracker.locationCallback,
            Looper.getMainLooper()
        )
    }
}
