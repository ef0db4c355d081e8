/*
 * Hosts the Compose form for recording settings and starts recording when it is submitted. The
 * form works on a MapState shared at activity level, so other fragments of the same activity see
 * the same values. On submission four values are copied from that state into a
 * RecordingRouteSettings and passed to the recording service, then navigation follows the
 * directions the form provides.
 */
package eu.zensarix.android.routeplanner.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.recording.settings.RecordRouteScreen
import app.routeplanner.viewmodel.MapState
import app.routes.startRecordingService
import eu.zensarix.android.routeplanner.model.RecordingRouteSettings

class RecordRouteFragment : Fragment() {

    /**
     * Scoped to the activity rather than this fragment.
     */
    private val viewModel: MapState by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = ComposeView(requireContext())
        view.setContent {
            // Called when the form is submitted: records with the settings entered there, then goes
            // where the form's directions lead (the list).
            RecordRouteScreen(viewModel) { directions ->
                requireActivity().startRecordingService(
                    RecordingRouteSettings(
                        useImperialUnits = viewModel.useImperialUnits,
                        minimumDistance = viewModel.minimumDistance,
                        minimumInterval = viewModel.minimumInterval,
                        minimumStillDistance = viewModel.minimumStillDistance
                    )
                )
                findNavController().navigate(directions)
            }
        }
        return CoordinatorLayout(requireContext()).apply {
            fitsSystemWindows = true
            addView(view)
        }
    }

}
