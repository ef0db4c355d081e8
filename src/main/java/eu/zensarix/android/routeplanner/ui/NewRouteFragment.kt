/*
 * Shows the start screen for creating a route in Compose and turns the user's choice into
 * navigation. A choice either opens the recording settings form or is handed, with a navigate
 * callback, to NavigateWithTravelModeAction, which runs at once.
 */
package eu.zensarix.android.routeplanner.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import eu.zensarix.android.routeplanner.R
import app.recording.settings.NavigateWithTravelModeAction
import screens.NewRouteScreen
import screens.RECORD_ROUTE

class NewRouteFragment : Fragment() {

    override fun onAttach(context: Context) {
        // Sets the activity title before super.onAttach, as soon as the fragment is attached.
        requireActivity().run {
            title = resources.getText(R.string.create_route)
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = ComposeView(requireContext())
        view.setContent {
            NewRouteScreen(
                getString(R.string.start),
                remember(this) {
                    { travelMode: String ->
                        // The recording choice leads to its settings form; a travel mode to the map.
                        if (travelMode == RECORD_ROUTE) {
                            findNavController().navigate(R.id.recordRouteFragment)
                        } else {
                            // The trailing () invokes the action as soon as it is built.
                            NavigateWithTravelModeAction({ findNavController().navigate(it) }, travelMode)()
                        }
                    }
                }
            )
        }
        // The Compose view is wrapped in a CoordinatorLayout with fitsSystemWindows so its content
        // is laid out around the system bars.
        return CoordinatorLayout(requireContext()).apply {
            fitsSystemWindows = true
            addView(view)
        }
    }
}
