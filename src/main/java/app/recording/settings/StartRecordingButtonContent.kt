/*
 * Builds the start-recording button's content: a text with the start-recording string, padded
 * horizontally by the theme padding and sized to fit, laid out the same way as
 * LabelledButtonContent.
 */
package app.recording.settings

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.buttonTextPadding
import eu.zensarix.android.routeplanner.R

/**
 * The content of the start-recording button on the recording settings screen.
 */
fun StartRecordingButtonContent(
    context: Context
): @Composable RowScope.() -> Unit {
    return {
        // The string is looked up from the captured context each time the content runs.
        val label = context.getString(R.string.start_recording_route)
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = buttonTextPadding()).wrapContentSize()
        )
    }
}
