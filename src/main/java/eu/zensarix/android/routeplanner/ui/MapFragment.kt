/*
 * Plans or edits a route on a Google map. A fragment-scoped MapViewModel holds the waypoints and
 * travel mode, and a child SupportMapFragment supplies the GoogleMap asynchronously. onCreate
 * applies the navigation arguments, onCreateView binds the layout and connects the view model's
 * request LiveData to handler observers, and onViewCreated fetches the map and installs the menu.
 * onMapReady gives the map to the view model and only then watches the shared recording flag. Menu
 * items either set request LiveData or open pickers and dialogs whose callbacks act on this
 * fragment.
 */
package eu.zensarix.android.routeplanner.ui

import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import app.databinding.FragmentMapBinding
import app.routeplanner.handlers.HelpDialog
import app.routeplanner.handlers.SaveRouteRequestObserver
import app.routeplanner.handlers.MapFragmentArgs
import app.routeplanner.handlers.ClearAllRequestObserver
import app.routeplanner.handlers.MapItemSelectedAction
import app.routeplanner.handlers.MapListNavigationObserver
import app.routeplanner.handlers.MapMenuObserver
import app.routeplanner.handlers.MapReadyObserver
import app.routeplanner.handlers.MyLocationEnabledAction
import app.routeplanner.handlers.RouteNotCreatedDialog
import app.routeplanner.handlers.RouteSelectionObserver
import app.routeplanner.handlers.SegmentSelectAction
import app.routeplanner.handlers.StepPicker
import app.routeplanner.handlers.TravelModeDialogFragment
import app.routeplanner.handlers.addFragment
import app.routeplanner.handlers.locale
import app.routeplanner.handlers.mainActivity
import app.routeplanner.handlers.reverseRoute
import app.routeplanner.handlers.routeSelectedCoroutine
import app.routeplanner.handlers.showDialogForFragment
import app.routeplanner.viewmodel.MapState
import app.routeplanner.viewmodel.MapViewModel
import app.routeplanner.viewmodel.MapViewModelFactory
import app.routes.MapPreference
import app.routes.RemoteConfigKey
import app.routes.RoutesDatabaseHolder
import app.routes.launchAsync
import app.routes.launchOnMain
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.RouteDef

/**
 * Plans a new route or edits a saved one on the map. The view model keeps the waypoints while the
 * fragment is on the back stack; the map itself is made again with each view.
 */
class MapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Map view model scoped to this fragment.
     */
    val mapViewModel: MapViewModel by viewModels {
        // Runs on the first read of mapViewModel, not at construction, and requireActivity throws
        // if that read comes before the fragment is attached. The factory gets the route DAO from
        // the shared database and a geocoder in the application's locale.
        val application = requireActivity().application
        MapViewModelFactory(
            RoutesDatabaseHolder.getDatabase(application).routeDao(),
            Geocoder(application, application.locale),
            application
        )
    }

    /**
     * Recording state shared with the activity: the recorded waypoints and the busy flag that
     * asks this screen to show them.
     */
    val routeViewModel: MapState by activityViewModels()

    /**
     * The data binding of the map layout, set in onCreateView.
     */
    lateinit var binding: FragmentMapBinding

    private val args: MapFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment, not again when the view is made again after the back stack.
        args.routeId?.let { mapViewModel.loadRoute(it) }
        // Only values that are present are applied, so a missing travel mode keeps the view
        // model's current one.
        args.travelMode?.let { mapViewModel.setTravelMode(it) }
        // The step is copied without a check, so it replaces any selection each time onCreate
        // runs.
        mapViewModel.selectedIndex = args.step
        // A recorded route is shown once the map is ready, through MapReadyObserver.
        if (savedInstanceState == null && args.recordedRoute) {
            // savedInstanceState is null only on the first creation, so a fragment restored from
            // saved state does not raise the flag again.
            routeViewModel.busy.value = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false)
        // Tied to the view's lifecycle, so layout bindings stop updating when the view is
        // destroyed while the fragment waits on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(mapViewModel)

        // Each observer is bound to the view lifecycle, so every new view registers a fresh set
        // and the old set goes with the old view. Each handler gets this fragment, so the view
        // model's save, clear, navigation, menu and route requests all act on the screen through
        // them.
        mapViewModel.saveRouteRequested.observe(viewLifecycleOwner, SaveRouteRequestObserver(this))
        mapViewModel.clearAllRequested.observe(viewLifecycleOwner, ClearAllRequestObserver(this))
        mapViewModel.savedState.observe(viewLifecycleOwner, MapListNavigationObserver(this))
        mapViewModel.polylineDrawn.observe(viewLifecycleOwner, MapMenuObserver(this))
        mapViewModel.routeDefs.observe(viewLifecycleOwner, RouteSelectionObserver(this))

        binding.root.findViewById<AdView>(R.id.smallBannerAdView).apply {
            // The ad is requested only when the remote flag is false.
            if (!RemoteConfigKey.DISABLE_ACTIVITY_AD.getBoolean()) {
                loadAd(AdRequest.Builder().build())
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map fragment is kept by the child fragment manager across view recreation.
        val mapFragment = childFragmentManager.findFragmentById(R.id.google_maps_fragment) as SupportMapFragment?
            ?: SupportMapFragment.newInstance().also {
                childFragmentManager.beginTransaction().replace(R.id.google_maps_fragment, it).commit()
            }
        mapFragment.getMapAsync(this)

        // Added for viewLifecycleOwner at RESUMED, so the items exist only while the view is
        // resumed and are removed when it is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_map, menu)
                // Read when the menu is built; MapMenuObserver rebuilds it after every redraw.
                val count = mapViewModel.waypoints.size
                // Visibility follows the number of waypoints needed. One waypoint shows clear and
                // open; two add reverse and split. Merge needs three, because it removes an inner
                // waypoint and a two-point route has none.
                menu.findItem(R.id.miClear).isVisible = count > 0
                menu.findItem(R.id.miOpenInMaps).isVisible = count > 0
                menu.findItem(R.id.miReverse).isVisible = count > 1
                menu.findItem(R.id.miSplit).isVisible = count > 1
                menu.findItem(R.id.miMerge).isVisible = count > 2
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.miSave -> {
                        // With no waypoints, a dialog says no route was made and the save request
                        // is not raised.
                        if (mapViewModel.hasWaypoints()) {
                            mapViewModel.saveRouteRequested.value = true
                        } else {
                            showDialogForFragment(RouteNotCreatedDialog)
                        }
                    }
                    R.id.miHelp -> showDialogForFragment(HelpDialog)
                    R.id.miTravelMode -> showTravelModeDialog()
                    R.id.miReverse -> reverseWaypoints()
                    R.id.miSplit -> {
                        // Segment n joins waypoints n and n + 1; the picked one gets a new middle point.
                        StepPicker(requireContext(), mapViewModel.getLastIndex(),
                            from = mapViewModel.selectedIndex, fragment = this@MapFragment
                        ).showPickerDialog(R.string.split_segment, R.string.select, onOk = SegmentSelectAction(this@MapFragment))
                    }
                    R.id.miMerge -> {
                        // Lists the inner waypoints by their marker numbers; the picked one is removed.
                        StepPicker(requireContext(), mapViewModel.getLastIndex() - 1,
                            from = mapViewModel.selectedIndex, showFromEveryLocation = true, fragment = this@MapFragment
                        ).showPickerDialog(R.string.merge_waypoints, R.string.select, onOk = MapItemSelectedAction(this@MapFragment))
                    }
                    // Location is switched on through the activity's permission request, with a
                    // MyLocationEnabledAction bound to this fragment as what to run.
                    R.id.miMyLocation -> mainActivity.requestLocationPermission(MyLocationEnabledAction(this@MapFragment))
                    R.id.miOpenInMaps -> {
                        // toList copies the waypoints, so later edits on the map do not change the
                        // route handed on. The live directions flag is read from the settings.
                        val routeDef = RouteDef(mapViewModel.waypoints.toList(), mapViewModel.travelMode, mapViewModel.settings.isLiveDirections())
                        mapViewModel.launchOnMain { routeSelectedCoroutine(routeDef, this@MapFragment) }
                    }
                    // This only raises the request; the ClearAllRequestObserver registered in
                    // onCreateView acts on it.
                    R.id.miClear -> mapViewModel.clearAllRequested.value = true
                    else -> return false
                }
                // true marks the item as handled; unknown ids returned false above so other menu
                // providers can take them.
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
            }

            override fun onMenuClosed(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The tutorial is shown each time the view is created until the hide preference is set.
        if (!mapViewModel.settings.getBoolean(MapPreference.HIDE_TUTORIAL_MAP_VIEW)) {
            // The button only writes the preference, so the tutorial is skipped from the next view
            // on.
            showDialogForFragment {
                HelpDialog(this)
                neutralButton(R.string.hide_this_message) {
                    mapViewModel.settings.enableSetting(MapPreference.HIDE_TUTORIAL_MAP_VIEW)
                }
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored in the view model so its drawing methods can reach the map; each new view brings
        // a new map that replaces the old one.
        mapViewModel.map = googleMap
        // Any value other than the three named ones, including a missing one, gives a normal map.
        googleMap.mapType = when (mapViewModel.settings.getString(MapPreference.MAP_TYPE)) {
            "satellite" -> GoogleMap.MAP_TYPE_SATELLITE
            "terrain" -> GoogleMap.MAP_TYPE_TERRAIN
            "hybrid" -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
        // The view model itself is the listener, so long clicks and marker drags go straight to
        // its state.
        googleMap.setOnMapLongClickListener(mapViewModel)
        googleMap.setOnMarkerDragListener(mapViewModel)
        // A route still loading is shown by loadRoute once its waypoints are in.
        if (mapViewModel.hasWaypoints()) {
            mapViewModel.showOnMap(googleMap)
        }
        // Observed only now, so a recorded route always finds the map.
        routeViewModel.busy.observe(viewLifecycleOwner, MapReadyObserver(this))
    }

    /**
     * Copies the recorded waypoints into the view model.
     */
    fun showWaypoints() {
        // Nothing happens while no recording is kept. Otherwise the recorded points are appended
        // after any waypoints already there, not put in their place.
        routeViewModel.latLngs?.let { mapViewModel.waypoints.addAll(it) }
    }

    fun animateToLatLng(map: GoogleMap, latLng: LatLng) {
        // newLatLng moves only the camera center, keeps the zoom, and uses the default animation.
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Shows the list of travel modes for this route. The dialog takes its list preference from a
     * settings fragment added beside it under the tag it looks for when it is recreated.
     */
    private fun showTravelModeDialog() {
        val dialog = TravelModeDialogFragment().apply {
            arguments = bundleOf(
                "key" to MapPreference.TRAVEL_MODE.lowerName(),
                "InitialTravelMode" to mapViewModel.travelMode
            )
        }
        val settings = TravelModeDialogFragment.TravelSettingsFragment(dialog)
        addFragment("TravelModeDialogSettings").add(settings, "TravelModeDialogSettings").commit()
        // Pending child transactions run at once, before the settings fragment becomes the
        // dialog's target.
        childFragmentManager.executePendingTransactions()
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(settings, TravelModeDialogFragment.INITIAL_VALUE)
        // Shown with the child manager, so the dialog's parent fragment is this MapFragment, which
        // TravelModeChangeListener casts to.
        dialog.show(childFragmentManager, "TravelModeDialog")
    }

    /**
     * Turns the route round: the last waypoint becomes the first.
     */
    private fun reverseWaypoints() {
        mapViewModel.run {
            // The list is reversed in place first, so A, B, C becomes C, B, A and the first
            // redrawn marker sits at C. Markers are redrawn only when a map exists; the polyline
            // call runs either way.
            waypoints.reverse()
            map?.let { redrawMarkers(it) }
            drawPolyline(7)
        }
        // reverseRoute then runs asynchronously, after the in-memory order and the drawing have
        // already changed.
        mapViewModel.launchAsync { reverseRoute() }
    }
}
