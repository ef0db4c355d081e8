/*
 * Turns on the my-location layer of the view model's map when invoked. With auto-zoom set, it
 * animates the camera to the last tracked position, or queues that animation for later. Does
 * nothing without a map.
 */
package app.routeplanner.handlers

import app.routes.MapLocationTracker
import eu.zensarix.android.routeplanner.ui.MapFragment

class MyLocationEnabledAction(
    private val mapFragment: MapFragment
) : () -> Unit {

    override fun invoke() {
        mapFragment.mapViewModel.map?.let { map ->
            map.isMyLocationEnabled = true
            if (mapFragment.mapViewModel.autoZoom) {
                MapLocationTracker.lastLatLng?.let {
                    mapFragment.animateToLatLng(map, it)
                } ?: run {
                    // No known position yet: animate once one arrives
                    MapLocationTracker.pendingCallbacks.add {
                        mapFragment.animateToLatLng(map, it)
                    }
                }

            }
        }
    }

}
