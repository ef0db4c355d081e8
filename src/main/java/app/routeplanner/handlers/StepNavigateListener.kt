/*
 * Handles the step picker's OK by moving the step view model to the chosen index.
 */
package app.routeplanner.handlers

import app.routeplanner.viewmodel.StepChange
import eu.zensarix.android.routeplanner.ui.StepFragment

/**
 * The jump picker's OK: goes to the picked zero-based step.
 */
class StepNavigateListener(val fragment: StepFragment) : (Int) -> Unit {
    override fun invoke(step: Int) {
        // The index is set before the signal, so an observer reacting to CHANGED reads the new
        // step. LiveData notifies on every set, even when the value is already CHANGED.
        fragment.viewModel.stepIndex = step
        fragment.viewModel.stepChanged.value = StepChange.CHANGED
    }
}
