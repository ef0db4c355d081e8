/*
 * Failure callback of the location settings check. Only a resolvable failure is acted on: its
 * resolution intent is wrapped in a request and launched through the tracker's activity result
 * launcher.
 */
package location

import androidx.activity.result.IntentSenderRequest
import app.routes.MapLocationTracker
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

/**
 * The location settings are not satisfied: where the user can change them, they are asked to.
 * Other failures leave location off.
 */
class RequestLocationSettingsAction(private val tracker: MapLocationTracker) : OnFailureListener {

    override fun onFailure(e: Exception) {
        (e as? ResolvableApiException)?.let {
            tracker.settingsResolutionLauncher.launch(IntentSenderRequest.Builder(it.resolution).build())
        }
    }
}
