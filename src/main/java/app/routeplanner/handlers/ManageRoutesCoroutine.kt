/*
 * Logs a single "MANAGE_ROUTES" event through the list fragment's route service.
 */
package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.ListFragment

fun ListFragment.manageRoutes() {
  getRouteService().logEvent(
    5,
    "MANAGE_ROUTES"
  )
}
