/*
 * Wraps a settings screen's content in a Material Surface that takes its defaults from the theme.
 */
package app.recording.settings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The background of a settings screen, in the theme's surface colour.
 */
@Composable
fun RecordRouteSurface(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // With no colour given, Surface uses the theme's surface colour and the content colour that
    // matches it.
    Surface(modifier = modifier, content = content)
}
