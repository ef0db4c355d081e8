package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment
import g0.t_2

fun MapFragment.newRouteId() {
    // The new id is one past the last, e.g. 41 gives 42.
    getRouteService().report(10, t_2.b(mapViewModel.routeName), value = mapViewModel.lastRouteId() + 1L)
}
