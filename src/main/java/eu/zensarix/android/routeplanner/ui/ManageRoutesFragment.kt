/*
 * Shows the route management screen, binding a fragment-scoped ManageRoutesViewModel into a
 * data-bound layout and building a RouteBackupController on the layout's progress bar. The banner
 * ad loads only when remote config does not disable it. Two status LiveData streams from the view
 * model go to observers built around this fragment, so results reported by the view model come
 * back to the screen.
 */
package eu.zensarix.android.routeplanner.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.databinding.ManageRoutesFragmentBinding
import eu.zensarix.android.routeplanner.R
import app.routeplanner.handlers.ManageRoutesObserver
import app.routeplanner.handlers.RoutesExportObserver
import app.routes.ActivityTracker
import app.routes.RemoteConfigKey
import app.routes.RouteBackupController
import app.routeplanner.viewmodel.ManageRoutesViewModel
import app.routeplanner.viewmodel.ManageRoutesViewModelFactory

class ManageRoutesFragment : Fragment() {

    /**
     * Created lazily on first access, which happens when the binding is filled in, and kept for
     * this fragment's lifetime; the factory receives the Application.
     */
    val viewModel: ManageRoutesViewModel by viewModels {
        ManageRoutesViewModelFactory(requireActivity().application)
    }

    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: RouteBackupController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: ManageRoutesFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_manage_routes,
            container,
            false
        )
        binding.viewModel = viewModel
        binding.fragment = this
        // A new controller is built each time the view is recreated and replaces the previous one.
        controller = RouteBackupController(this, viewModel, binding.progressBar)
        binding.root.findViewById<AdView>(R.id.largeBannerAdView).apply {
            // Throws if the tracker has not been initialised
            ActivityTracker.instance
            if (!RemoteConfigKey.DISABLE_MANAGE_ROUTES_AD.getBoolean()) {
                loadAd(AdRequest.Builder().build())
            }
        }

        // Observing with viewLifecycleOwner drops both observers when the view is destroyed, so
        // recreating the view does not leave duplicate observers.
        viewModel.routesExportStatus.observe(viewLifecycleOwner, RoutesExportObserver(this))
        viewModel.manageRoutesStatus.observe(viewLifecycleOwner, ManageRoutesObserver(this))
        return binding.root
    }
}
