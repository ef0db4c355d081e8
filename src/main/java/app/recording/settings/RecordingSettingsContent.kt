/*
 * Lays out the recording settings form: three number fields for frequency, minimum distance and
 * minimum bearing, an error dialog and a start button. Each field's value and invalid flag live in
 * remembered state, and the fields write to them through their callbacks. On each recomposition
 * the button gets a new submit action built from the current values and flags. That action either
 * raises the dialog flag or writes the values into the map state and navigates. Clearing the flag
 * hides the dialog again.
 */
package app.recording.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDirections
import app.routeplanner.viewmodel.MapState
import app.routes.AppSettings
import eu.zensarix.android.routeplanner.R

/**
 * The route recording settings form: recording frequency, minimum distance
 * and minimum angle between two points.
 */
@Composable
fun RecordingSettingsContent(
    recordOptions: MapState?,
    onNavigate: (NavDirections) -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        val context = LocalContext.current
        // A new AppSettings is built on every recomposition; the unit setting is read from it here
        // and again by the submit action.
        val preferences = AppSettings(context)
        val unitGroupTitle = context.getString(R.string.unit_title)
        val unitName = context.getString(
            if (preferences.isUnitsImperial()) R.string.foot else R.string.meter
        )
        val unitAbbreviation = if (preferences.isUnitsImperial()) "ft" else "m"
        // The starting values come from the map state when there is one, else 100, 5 and 20;
        // remember keeps them across recompositions, so later changes to the map state do not
        // reset the fields.
        val distanceValue = remember { mutableStateOf<Int?>(recordOptions?.minimumDistance ?: 100) }
        val frequencySeconds =
            remember { mutableStateOf<Int?>(recordOptions?.minimumInterval ?: 5) }
        val bearingValue =
            remember { mutableStateOf<Int?>(recordOptions?.minimumStillDistance ?: 20) }
        // The flags start false, so a form submitted untouched goes straight to the saving branch.
        val distanceInvalid = remember { mutableStateOf(false) }
        val frequencyInvalid = remember { mutableStateOf(false) }
        val bearingInvalid = remember { mutableStateOf(false) }
        // True while the error dialog is shown.
        val invalidInputSubmitted = remember { mutableStateOf(false) }
        Column {
            SettingsHeader(
                context.getString(R.string.recording_frequency_title)
            )

            Text(
                text = context.getString(R.string.recording_frequency_desc),
                modifier = Modifier.padding(bottom = 8.dp)
            )

            NumberField(
                value = frequencySeconds.value,
                onValueChange = { frequencySeconds.value = it },
                inputInvalid = frequencyInvalid.value,
                setInputInvalid = { frequencyInvalid.value = it },
                label = context.getString(R.string.recording_frequency_label),
                minValue = 5
            )

            SettingsHeader(
                context.getString(R.string.minimum_distance_between_two_points)
            )
            Text(
                text = context.getString(R.string.minimum_distance_between_two_points_desc),
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // With imperial units set, the label reads as the unit title, then the foot string,
            // then "(ft)".
            NumberField(
                value = distanceValue.value,
                onValueChange = { distanceValue.value = it },
                inputInvalid = distanceInvalid.value,
                setInputInvalid = { distanceInvalid.value = it },
                label = "$unitGroupTitle: $unitName ($unitAbbreviation)"
            )

            SettingsHeader(
                context.getString(R.string.recording_min_bearing_title)
            )

            Text(
                text = context.getString(R.string.recording_min_bearing_desc),
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // The bearing field passes a maximum of 90, and its default of 20 lies below it.
            NumberField(
                value = bearingValue.value,
                onValueChange = { bearingValue.value = it },
                inputInvalid = bearingInvalid.value,
                setInputInvalid = { bearingInvalid.value = it },
                label = context.getString(R.string.recording_min_bearing_label),
                maxValue = 90
            )
        }

        // The dialog is composed only while the flag is true; its dismiss action is remembered per
        // state object and sets the flag back to false, which removes the dialog.
        if (invalidInputSubmitted.value) {
            ErrorDialog(
                context.getString(R.string.inputs_need_to_be_valid),
                remember(invalidInputSubmitted) { ClearInvalidInputAction(invalidInputSubmitted) }
            )
        }
        // The click action captures the values and flags as read in this composition; since they
        // are read here, any change recomposes this column and rebuilds the action with the new
        // values.
        Button(
            onClick = SubmitRecordingSettingsAction(
                distanceInvalid.value,
                frequencyInvalid.value,
                bearingInvalid.value,
                invalidInputSubmitted,
                recordOptions,
                onNavigate,
                preferences,
                distanceValue.value,
                frequencySeconds.value,
                bearingValue.value
            ),
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                .wrapContentSize()
                .wrapContentHeight(),
            content = StartRecordingButtonContent(context)
        )
    }
}
