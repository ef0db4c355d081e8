package app.routeplanner.handlers

import com.afollestad.materialdialogs.MaterialDialog
import eu.zensarix.android.routeplanner.R

/**
 * Dialog message displayed when a route is saved before it has been created
 */
object RouteNotCreatedDialog : (MaterialDialog) -> Unit {
    /**
     * Single OK button with no click action of its own.
     */
    override fun invoke(dialog: MaterialDialog) {
        with(dialog) {
            message(R.string.route_not_created_for_save)
            positiveButton(R.string.ok)
        }
    }
}
