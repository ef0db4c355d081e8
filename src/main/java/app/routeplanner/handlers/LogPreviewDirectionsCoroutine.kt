package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment
import kotlinx.coroutines.CoroutineScope

fun logPreviewDirectionsCoroutine(mapFragment: MapFragment) {
    // Logs event 3 tagged with the route's travel mode.
    mapFragment.getRouteService().logEvent(3, mapFragment.mapViewModel.travelMode)
}

/**
 * The coroutine block RouteSelectionObserver launches when the route opens on the step screen.
 */
class LogPreviewDirectionsCoroutine(private val mapFragment: MapFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = logPreviewDirectionsCoroutine(mapFragment)
}
