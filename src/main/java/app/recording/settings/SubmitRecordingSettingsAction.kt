package app.recording.settings

import androidx.compose.runtime.MutableState
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.routeplanner.viewmodel.MapState
import app.routes.AppSettings
import eu.zensarix.android.routeplanner.R

/**
 * Действие отправки формы настроек записи маршрута.
 *
 * Если хотя бы одно поле заполнено неверно, показывается диалог об ошибке.
 * Иначе значения сохраняются в параметрах записи и выполняется переход к списку.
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
                it.isLocationEnabled = preferences.isUnitsImperial()
                // The !! calls throw if a value is null while none of the invalid flags is set.
                // The values go to pointLimit, minStepCount and paddingPx, in that order.
                it.pointLimit = minimumDistanceMeters!!
                it.minStepCount = frequencySeconds!!
                it.paddingPx = minimumBearingDegrees!!
                it.isCapturing = true
            }
            // Navigation happens even when recordOptions is null. In that case nothing is stored.
            val action = ActionOnlyNavDirections(R.id.action_recordRouteFragment_to_listFragment)
            onNavigate(action)
        }
    }
}
