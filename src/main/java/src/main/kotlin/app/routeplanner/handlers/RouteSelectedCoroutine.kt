package app.routeplanner.handlers

import app.routes.GoogleMapsService
import app.routes.launchAsync
import eu.zensarix.android.routeplanner.model.RouteDef
import eu.zensarix.android.routeplanner.ui.MapFragment

suspend fun routeSelectedCoroutine(route: RouteDef, mapFragment: MapFragment) {
    // A null result from buildDirectionsIntent skips both opening the route and logging the event.
    GoogleMapsService.buildDirectionsIntent(route, mapFragment, null)?.let { routeUrl ->
        openRoute(routeUrl, mapFragment)
        mapFragment.viewModel.launchAsync {
            mapFragment.routeService.logEvent(4, "MapView")
        }
    }
}
