package app.recording.settings

import androidx.compose.runtime.MutableState
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.routeplanner.viewmodel.MapState
import app.routes.AppSettings
import eu.zensarix.android.routeplanner.R

/**
 * The action that submits the route recording settings form.
 *
 * If any field holds an invalid value, the error dialog is shown.
 * Otherwise the values are stored in the recording options and the app goes on to the list.
 */
fun SubmitRecordingSettingsAction(
    distanceInvalid: Boolean,
    frequencyInvalid: Boolean,
    bearingInvalid: Boolean,
    invalidInputSubmitted: MutableState<Boolean>,
    recordOptions: MapState?,
    onNavigate: (NavDirections) -> Unit,
    preferences: AppSettings,
    minimumDistanceMeters: Int?,
    frequencySeconds: Int?,
    minimumBearingDegrees: Int?
): () -> Unit {
    return {
        // These flags are the ones captured when the action was built. A flag changed later only
        // counts once recomposition builds a new action.
        if (distanceInvalid || frequencyInvalid || bearingInvalid) {
            invalidInputSubmitted.value = true
        } else {
            recordOptions?.let {
                it.useImperialUnits = preferences.isUnitsImperial()
                // The !! calls throw if a value is null while none of the invalid flags is set.
                // The values go to minimumDistance, minimumInterval and minimumStillDistance, in that order.
                it.minimumDistance = minimumDistanceMeters!!
                it.minimumInterval = frequencySeconds!!
                it.minimumStillDistance = minimumBearingDegrees!!
                it.isCapturing = true
            }
            // Navigation happens even when recordOptions is null. In that case nothing is stored.
            val action = ActionOnlyNavDirections(R.id.action_recordRouteFragment_to_listFragment)
            onNavigate(action)
        }
    }
}
