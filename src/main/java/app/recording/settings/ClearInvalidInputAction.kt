package app.recording.settings

import androidx.compose.runtime.MutableState

/**
 * The action that resets the error state and so closes the dialog.
 */
fun ClearInvalidInputAction(invalidInputSubmitted: MutableState<Boolean>): () -> Unit {
    return {
        // False hides the error dialog. True means invalid input was submitted.
        invalidInputSubmitted.value = false
    }
}
