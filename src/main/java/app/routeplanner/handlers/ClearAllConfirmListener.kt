/*
 * Handles the positive button of the clear-all dialog. It resets the map's route through the view
 * model and then makes the activity rebuild its options menu.
 */
package app.routeplanner.handlers

import com.afollestad.materialdialogs.MaterialDialog
import eu.zensarix.android.routeplanner.ui.MapFragment

/**
 * Confirming ClearAllDialog removes every waypoint, marker and the polyline, and rebuilds the
 * menu for the empty route.
 */
class ClearAllConfirmListener(val fragment: MapFragment) : (MaterialDialog) -> Unit {
    /**
     * The dialog argument is not used, because the action depends only on the fragment.
     */
    override fun invoke(dialog: MaterialDialog) {
        fragment.mapViewModel.createNewRoute()
        fragment.requireActivity().invalidateOptionsMenu()
    }
}
