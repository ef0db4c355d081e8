/*
 * Logs an event through the route service when directions open for a route, with opening mode,
 * travel-mode label and waypoint count.
 */
package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.ui.ListFragment
import travel.TravelModeNames

fun ListFragment.logLaunchDirections(route: Route) {
  getRouteService().logEvent(
    2,
    preferences.directionsOpeningMode,
    TravelModeNames.label(preferences.travelMode),
    route.waypoints.size.toLong()
  )
}
