/*
 * Logs the save event once it is launched, through the analytics service of the hosting activity.
 */
package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MapFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine block MapListNavigationObserver launches once a saved route sends the map back
 * to the list: logs event 7 labelled save, like the other route operations.
 */
class ShowListCoroutine(private val mapFragment: MapFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Through mainActivity, so the fragment must still be attached to a MainActivity when the
        // block runs. The scope is ignored, and no label or value is sent.
        mapFragment.getRouteService().logEvent(7, "save")
    }
}
