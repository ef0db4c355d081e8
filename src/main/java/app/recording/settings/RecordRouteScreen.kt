/*
 * Shows the route recording settings screen. The app theme wraps a full-size surface that hosts
 * the settings form, and the form gets the possibly null map state and the navigation callback
 * unchanged.
 */
package app.recording.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavDirections
import app.routeplanner.viewmodel.MapState
import app.theme.AppTheme

/**
 * The route recording settings screen, with its form in a scrolling column.
 */
@Composable
fun RecordRouteScreen(state: MapState?, onNavigate: (NavDirections) -> Unit) {
    AppTheme {
        // The vertical scroll lets the whole form be reached when it is taller than the screen.
        RecordRouteSurface(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            content = {
                RecordingSettingsContent(
                    recordOptions = state,
                    onNavigate = onNavigate
                )
            }
        )
    }
}
