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
 * Экран настройки записи маршрута с прокручиваемой формой параметров.
 */
@Composable
fun RecordRouteScreen(state: MapState?, onNavigate: (NavDirections) -> Unit) {
    AppTheme {
        // The whole form scrolls so that every field and the button stay reachable on short
        // screens. A null state makes the form use its defaults.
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
