/*
 * Draws a settings group title in the theme's h6 text style.
 */
package app.recording.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Title of a group of settings.
 */
@Composable
fun SettingsHeader(title: String) {
    // 16 dp above and 8 dp below, so the gap to the group before is twice the gap to the title's
    // own items.
    Text(
        text = title,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        style = MaterialTheme.typography.h6
    )
}
