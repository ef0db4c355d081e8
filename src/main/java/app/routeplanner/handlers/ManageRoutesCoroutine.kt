package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.ListFragment

/**
 * Only sends event 5 labelled MANAGE_ROUTES to the route service.
 */
fun ListFragment.manageRoutes() {
  routeService.logEvent(
    5,
    "MANAGE_ROUTES"
  )
}
