/*
 * Function object for a Material dialog button; invoking it ignores the dialog and writes one
 * setting through the step fragment's view model preferences.
 */
package eu.zensarix.android.routeplanner.ui

import app.routes.MapPreference
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The tutorial's "hide this message" button: the step view tutorial is not shown again.
 */
class HideTutorialListener(val fragment: StepFragment) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.viewModel.preferences.enableSetting(MapPreference.HIDE_TUTORIAL_STEP_VIEW)
    }
}
