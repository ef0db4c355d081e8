/*
 * Integer text field that parses every edit, reports the result upward and flags bad input. The
 * parent owns both the value and the invalid flag and passes them back in. The shown text is
 * rebuilt from value each time, and the Done key only clears focus.
 */
package app.recording.settings

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun NumberField(
    value: Int?,
    onValueChange: (Int?) -> Unit,
    inputInvalid: Boolean,
    setInputInvalid: (Boolean) -> Unit,
    label: String? = null,
    minValue: Int? = null,
    maxValue: Int? = null,
) {
    val labelComposable: (@Composable () -> Unit)? =
        if (label != null) {
            {
                Text(label)
            }
        } else null

    val focusManager = LocalFocusManager.current
    TextField(
        value = value?.toString() ?: "",
        onValueChange = { text ->
            try {
                // Empty text or a lone minus sign throws here, so clearing the field reports null
                // and marks it invalid.
                val intValue = text.toInt()
                // Out-of-range numbers are still passed up. For example, with minValue 1 and
                // maxValue 10, typing 12 sends 12 and sets invalid to true.
                setInputInvalid((minValue != null && intValue < minValue) || (maxValue != null && intValue > maxValue))
                onValueChange(intValue)
            } catch (e: NumberFormatException) {
                setInputInvalid(true)
                onValueChange(null)
            }
        },
        label = labelComposable,
        isError = inputInvalid,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
        keyboardActions =
            KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                }
            )
    )
}
