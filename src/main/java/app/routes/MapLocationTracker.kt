/*
 * Tracks the device location with the fused provider and hands each fix to waiting callers.
 * checkLocationSettings asks the settings client whether the request can be met and passes success
 * or failure to the two action objects. After a resolution dialog returns OK, it checks again.
 * Each fix is stored in the companion's lastLatLng, which other code reads, and then flushes
 * pendingCallbacks.
 */
package app.routes

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.ui.MainActivity
import location.RequestLocationSettingsAction
import location.RequestLocationUpdatesAction

class MapLocationTracker(activity: MainActivity) {

    val fusedClient = FusedLocationProviderClient(activity)
    private val settingsClient = SettingsClient(activity)
    /**
     * Requests updates every 10 s, no faster than every 5 s, at high accuracy.
     */
    val locationRequest: LocationRequest = LocationRequest.create().apply {
        setInterval(10000)
        setFastestInterval(5000)
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }
    private val settingsRequestBuilder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)

    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Results with no last location are ignored, so neither lastLatLng nor the callbacks
            // change.
            locationResult.lastLocation?.let {
                val latLng = LatLng(it.latitude, it.longitude)
                lastLatLng = latLng
                // Each callback is removed before it runs, so it runs once; callbacks added during
                // the loop also run in this pass with the same fix.
                while (pendingCallbacks.isNotEmpty()) {
                    pendingCallbacks.removeAt(0).invoke(latLng)
                }
            }
        }
    }

    /**
     * registerForActivityResult must run before the activity is started, so the tracker has to be
     * constructed early in the activity's lifecycle.
     */
    val settingsResolutionLauncher: ActivityResultLauncher<IntentSenderRequest> =
        activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                checkLocationSettings(activity)
            }
        }

    fun checkLocationSettings(activity: MainActivity): MapLocationTracker {
        settingsClient.checkLocationSettings(settingsRequestBuilder.build())
            .addOnSuccessListener(activity, RequestLocationUpdatesAction(this, activity))
            .addOnFailureListener(
                activity,
                RequestLocationSettingsAction(this)
            )
        return this
    }

    companion object {
        var lastLatLng: LatLng? = null
        var pendingCallbacks = ArrayList<(LatLng) -> Unit>()
    }
}
