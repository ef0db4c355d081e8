/*
 * Compose screen with one radio choice among the travel modes plus a record option, a start button
 * and an ad banner. Labels and values come from two string arrays, each extended by one entry at
 * the end. The selection starts from the saved travel mode preference and lives in remembered
 * state. The button passes the current value to onStart, which decides what happens.
 */
package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.recording.settings.AdBanner
import app.recording.settings.LabelledButtonContent
import app.recording.settings.RadioGroup
import app.recording.settings.RecordRouteSurface
import app.recording.settings.SettingsHeader
import app.routes.AppSettings
import app.routes.MapPreference
import app.theme.AppTheme
import eu.zensarix.android.routeplanner.R

/**
 * The choice that records the route instead of planning it with a travel mode.
 */
const val RECORD_ROUTE = "record"

/**
 * New route: a travel mode to plan the route with on the map, or recording it. The button hands
 * the choice on, a travel mode value or RECORD_ROUTE.
 */
@Composable
fun NewRouteScreen(startLabel: String, onStart: (String) -> Unit) {
    val context = LocalContext.current
    val entries = remember {
        // remember keeps the arrays across recompositions. The record label and RECORD_ROUTE are
        // both appended last, so they share the final position in their arrays.
        context.resources.getStringArray(R.array.travel_mode_entries) + context.getString(R.string.record_route_choice)
    }
    val entryValues = remember { context.resources.getStringArray(R.array.travel_mode_values) + RECORD_ROUTE }
    // Starts at the travel mode of the settings.
    val selected = remember { mutableStateOf(AppSettings(context).getString(MapPreference.TRAVEL_MODE)) }
    AppTheme {
        // The surface scrolls vertically, so the whole column stays reachable on short screens.
        RecordRouteSurface(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                SettingsHeader(context.getString(R.string.set_travel_mode_title))
                // Picking a radio button replaces the state, which recomposes the group with the
                // new selection.
                RadioGroup(entries, entryValues, selected.value) { selected.value = it }
                // The value is read at click time, so onStart gets whatever is selected then.
                Button(
                    onClick = { onStart(selected.value) },
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .fillMaxWidth()
                        .wrapContentSize(),
                    content = LabelledButtonContent(startLabel)
                )
                AdBanner(modifier = Modifier.padding(top = 32.dp))
            }
        }
    }
}
