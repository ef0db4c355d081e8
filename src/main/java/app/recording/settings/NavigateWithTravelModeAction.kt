package app.recording.settings

import app.routeplanner.handlers.NewRouteToMapFragmentAction
import androidx.navigation.NavDirections

/**
 * The action that goes on to the map screen with the chosen travel mode.
 */
fun NavigateWithTravelModeAction(
    onNavigate: (NavDirections) -> Unit,
    travelMode: String
): () -> Unit {
    return {
        val action = NewRouteToMapFragmentAction()
        // The travel mode is stored under the key "travelMode" in the action's arguments before
        // onNavigate receives it.
        action.arguments["travelMode"] = travelMode
        onNavigate(action)
    }
}
