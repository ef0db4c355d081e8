/*
 * Logs a route reversal as event 7 through the route service.
 */
package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment

fun MapFragment.reverseRoute() {
    getRouteService().logEvent(7, "reverse")
}
