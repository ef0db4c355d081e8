/*
 * Reusable dialog set-up, passed where a MaterialDialog configuration block is expected. It fills
 * in the step view's help text and an OK button that only dismisses.
 */
package handlers

import com.afollestad.materialdialogs.MaterialDialog
import eu.zensarix.android.routeplanner.R

/**
 * Dialog message showing the step view's help instructions
 */
object StepHelpDialog : (MaterialDialog) -> Unit {
    /**
     * Single OK button with no click action.
     */
    override fun invoke(dialog: MaterialDialog) {
        with(dialog) {
            message(R.string.step_help_instructions)
            positiveButton(R.string.ok)
        }
    }
}
