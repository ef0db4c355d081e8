package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment
import kotlinx.coroutines.CoroutineScope

fun MapFragment.newRouteId() {
    // The new id is one past the last, e.g. 41 gives 42.
    getRouteService().logEvent(10, drawStateName(mapViewModel.drawState), value = mapViewModel.getLastIndex() + 1L)
}

/**
 * Names the operation code that MapViewModel.drawPolyline records in drawState.
 */
fun drawStateName(drawState: Int): String = when (drawState) {
    1 -> "NONE"
    2 -> "SHOW_ROUTE"
    3 -> "ADD_WAYPOINT"
    4 -> "UNDO_WAYPOINT"
    5 -> "SPLIT_SEGMENT"
    6 -> "MERGE_WAYPOINTS"
    7 -> "REVERSE_ROUTE"
    else -> throw IllegalArgumentException("Unknown draw state $drawState")
}

/**
 * The coroutine block MapMenuObserver launches after each redraw of the route.
 */
class NewRouteIdCoroutine(private val mapFragment: MapFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = mapFragment.newRouteId()
}
