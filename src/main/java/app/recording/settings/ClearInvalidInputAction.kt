package app.recording.settings

import androidx.compose.runtime.MutableState

/**
 * Действие, которое сбрасывает состояние ошибки и тем самым закрывает диалог.
 */
fun ClearInvalidInputAction(invalidInputSubmitted: MutableState<Boolean>): () -> Unit {
    return {
        // False hides the error dialog. True means invalid input was submitted.
        invalidInputSubmitted.value = false
    }
}
