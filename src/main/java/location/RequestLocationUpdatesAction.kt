/*
 * Success callback of the location settings check. It ignores the response and asks the activity
 * for the location permission, passing a StartLocationUpdatesAction bound to the same tracker.
 */
package location

import app.routes.MapLocationTracker
import app.routes.StartLocationUpdatesAction
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import eu.zensarix.android.routeplanner.ui.MainActivity

/**
 * The location settings are satisfied: updates start once the permission is granted.
 */
class RequestLocationUpdatesAction(
    private val tracker: MapLocationTracker,
    private val activity: MainActivity
) : OnSuccessListener<LocationSettingsResponse> {

    override fun onSuccess(response: LocationSettingsResponse) {
        activity.requestLocationPermission(StartLocationUpdatesAction(tracker))
    }
}
