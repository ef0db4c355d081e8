package app.routeplanner.handlers

import app.routes.GoogleMapsService
import app.routes.launchAsync
import eu.zensarix.android.routeplanner.model.RouteDef
import eu.zensarix.android.routeplanner.ui.MapFragment

suspend fun routeSelectedCoroutine(route: RouteDef, mapFragment: MapFragment) {
    // A null result from getDirections skips both opening the route and logging the event.
    GoogleMapsService.getDirections(route, mapFragment, null)?.let { routeUrl ->
        openRoute(routeUrl, mapFragment)
        mapFragment.mapViewModel.launchAsync {
            mapFragment.getRouteService().logEvent(4, "MapView")
        }
    }
}
