/*
 * Change callback for the travel mode preference dialog. It reaches the MapFragment through the
 * dialog's parent, sets the new mode on the map view model and logs it asynchronously.
 */
package listeners

import androidx.preference.Preference
import app.routeplanner.handlers.TravelModeDialogFragment
import app.routeplanner.handlers.getRouteService
import app.routes.launchAsync
import eu.zensarix.android.routeplanner.ui.MapFragment

/**
 * Applies the travel mode picked in [owner] to the map's route and logs event 9. The dialog is
 * shown in the map screen's child fragments, so its parent is the MapFragment.
 */
class TravelModeChangeListener(private val owner: TravelModeDialogFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Throws if the dialog has no parent fragment or if the parent is not a MapFragment.
        val mapFragment = owner.requireParentFragment() as MapFragment
        // The list preference's value is the travel mode string itself.
        val travelMode = newValue as String
        mapFragment.mapViewModel.setTravelMode(travelMode)
        mapFragment.mapViewModel.launchAsync { mapFragment.getRouteService().logEvent(9, travelMode) }
        // Returning true lets the preference keep the new value.
        return true
    }
}
