/*
 * Fills a MaterialDialog with the help text and one OK button, passed wherever a dialog setup
 * block is expected.
 */
package app.routeplanner.handlers

import com.afollestad.materialdialogs.MaterialDialog
import eu.zensarix.android.routeplanner.R

/**
 * Dialog message showing the help instructions
 */
object HelpDialog : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog) {
            message(R.string.help_instructions)
            positiveButton(R.string.ok)
        }
    }
}
