/*
 * Opens a route definition in Google Maps from a coroutine. The directions request suspends, and
 * then the result is opened through openRoute. Once the route is opened, the preview is logged in
 * a separate job on the map view model. The class wraps this extension as a block whose coroutine
 * scope argument is not used.
 */
package app.routeplanner.handlers

import app.routes.GoogleMapsService
import app.routes.launchAsync
import eu.zensarix.android.routeplanner.model.RouteDef
import eu.zensarix.android.routeplanner.ui.MapFragment
import kotlinx.coroutines.CoroutineScope

suspend fun MapFragment.openDirections(def: RouteDef) {
    // A null directions result means nothing is opened or logged.
    GoogleMapsService.getDirections(def, this, null)?.let {
        openRoute(it, this)
        // Logging runs as its own job after the route is opened.
        mapViewModel.launchAsync { logPreviewDirectionsCoroutine(this@openDirections) }
    }
}

/**
 * The coroutine block RouteSelectionObserver launches to open [def] in Google Maps.
 */
class OpenDirectionsCoroutine(
    private val def: RouteDef,
    private val mapFragment: MapFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is ignored, so the block runs in whatever scope launched it.
     */
    override suspend fun invoke(scope: CoroutineScope) = mapFragment.openDirections(def)
}
