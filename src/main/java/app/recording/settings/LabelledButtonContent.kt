/*
 * Builds a button's content lambda that shows the given label as text, padded horizontally by the
 * theme's button text padding and sized to fit.
 */
package app.recording.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.buttonTextPadding

/**
 * The content of a button with the given label.
 */
fun LabelledButtonContent(
    label: String
): @Composable RowScope.() -> Unit {
    // The padding is read each time the lambda runs, not once when the builder is called.
    return {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = buttonTextPadding()).wrapContentSize()
        )
    }
}
