package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment

fun logPreviewDirectionsCoroutine(mapFragment: MapFragment) {
    // Logs event 3 tagged with the current locator label.
    mapFragment.routeService.logEvent(3, mapFragment.viewModel.locator.label)
}
