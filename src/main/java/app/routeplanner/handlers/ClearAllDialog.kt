/*
 * Sets up a MaterialDialog asking the user to confirm clearing everything, wiring the confirm
 * button to ClearAllConfirmListener.
 */
package app.routeplanner.handlers

import com.afollestad.materialdialogs.MaterialDialog
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.ui.MapFragment

class ClearAllDialog(val fragment: MapFragment) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog) {
            title(R.string.clear_all_confirmation)
            // The listener is given the fragment so that the confirm click can act on it.
            positiveButton(R.string.confirm, click = ClearAllConfirmListener(fragment))
            negativeButton(R.string.cancel)
        }
    }
}
