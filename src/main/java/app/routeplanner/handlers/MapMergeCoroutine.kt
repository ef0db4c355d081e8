/*
 * Logs a "merge" event through the map fragment's route service.
 */
package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment

fun MapFragment.mapMerge() {
  getRouteService().logEvent(
    7,
    "merge"
  )
}
