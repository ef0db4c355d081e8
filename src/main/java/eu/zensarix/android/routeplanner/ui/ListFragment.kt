/*
 * Lists the saved routes and lets the user delete, search, edit and open directions for them, and
 * controls a route-recording service. Route data reaches the RecyclerView adapter through
 * observers of the view model and through showSearchResults, which replaces the adapter's list.
 * ListContext holds the selection and edit mode and is shared by the adapter, the layout binding
 * and the menu. The menu is rebuilt through invalidateOptionsMenu whenever searchActive, edit mode
 * or recordingViewModel.isCapturing changes, because its item visibility is read from those
 * values. The recording broadcast receiver is registered in onCreate and removed in onDestroy, so
 * it spans the fragment's life rather than its view's.
 */
package eu.zensarix.android.routeplanner.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import databinding.ListBinding
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.RecordingRouteSettings
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.model.RouteDef
import eu.zensarix.android.routeplanner.service.RecordRouteService
import app.routeplanner.handlers.NewRouteNavObserver
import app.routeplanner.handlers.NoResultsDialogAction
import app.routeplanner.handlers.RouteListAdapter
import app.routeplanner.handlers.RouteListChangedObserver
import app.routeplanner.handlers.RoutesListObserver
import app.routeplanner.handlers.SwipeToDeleteCallback
import app.routeplanner.handlers.getRouteService
import app.routeplanner.handlers.logLaunchDirections
import app.routeplanner.handlers.manageRoutes
import app.routeplanner.handlers.openRoute
import app.routeplanner.handlers.showDialogForFragment
import app.routes.ActivityTracker
import app.routes.AppSettings
import app.routes.GoogleMapsService
import app.routes.LatLngJoiner
import app.routes.launchAsync
import app.routes.launchOnMain
import app.routes.getLastRecordedSettings
import app.routes.broadcastRecordedRoute
import app.routes.startRecordingService
import app.routes.stopRecordingService
import travel.TravelModeNames
import viewmodel.MainViewModel
import viewmodel.MainViewModelFactory
import app.routeplanner.viewmodel.MapState
import viewmodel.SearchEditorActionListener
import viewmodel.SearchKeyListener
import viewmodel.SearchModelObserver

class ListFragment : Fragment() {

    /**
     * Main view model scoped to this fragment.
     */
    val mainViewModel: MainViewModel by viewModels {
        // The factory is given the application, but the model is stored for this fragment, so
        // other fragments using viewModels get their own instance.
        MainViewModelFactory(requireActivity().application)
    }

    /**
     * Recording view model shared with the activity.
     */
    private val recordingViewModel: MapState by activityViewModels()

    /**
     * Lazy because requireContext throws before the fragment is attached; the first use comes
     * later, in onCreateView or a click handler.
     */
    val preferences: AppSettings by lazy {
        AppSettings(requireContext())
    }

    /**
     * The data binding of the list layout.
     */
    lateinit var binding: ListBinding


    /**
     * The adapter that displays the list of routes.
     */
    lateinit var viewModelAdapter: RouteListAdapter

    /**
     * Objects shared with the databinding of list.
     */
    lateinit var listContext: ListContext

    /**
     * Whether the list currently shows search results.
     */
    private var searchActive = false


    /**
     * Attaches [ListFragment] to the activity
     */
    override fun onAttach(context: Context) {
        // Initialize attached activity title
        requireActivity().run {
            // Runs on every attach, so the title is reset whenever the fragment returns to an
            // activity.
            title = resources.getText(R.string.list_fragment_title)
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One receiver handles both actions; onReceive tells them apart by the intent action.
        // Because it lives until onDestroy, it also receives while the fragment is on the back
        // stack without a view.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(recordReceiver, IntentFilter("RECORDED_ROUTE").apply { addAction("DISPLAY_RECORDED_ROUTE") })
    }

    /**
     * Creates and binds views and give them functionality.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // View binding setup
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false)
        // Created again on each view creation, so selections and edit mode start empty whenever
        // the view is rebuilt.
        listContext = ListContext(preferences)
        binding.model = mainViewModel
        binding.listContext = listContext
        binding.lifecycleOwner = this
        // Observed with the view lifecycle, so the observer is removed when the view is destroyed
        // and re-added with the next view.
        mainViewModel.newRouteNav.observe(viewLifecycleOwner, NewRouteNavObserver(this))

        // Hook up the adapter to the [RecycleView]
        viewModelAdapter = RouteListAdapter(routeActions, listContext, requireContext())
        binding.list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = viewModelAdapter
        }

        val swipeHandler = SwipeToDeleteCallback(requireContext(), routeActions)
        // A swipe calls routeActions.swipeDeleteRoute with the row's adapter position.
        ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.list)

        return binding.root
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(recordReceiver)
        super.onDestroy()
    }

    /**
     * Created with the fragment instance, before onCreateView hands it to the adapter and the
     * swipe callback.
     */
    val routeActions = object : ItemClickCallback {
        override fun buttonDeleteRoute(route: Route) {
            // A null position set makes the confirmation delete exactly this route.
            showDeleteConfirmation(null, listOf(route), false)
            mainViewModel.launchAsync {
                // The event is logged when the button is pressed, before the user confirms, so
                // cancelled deletes are logged too.
                getRouteService().logEvent(8, "Button")
            }
        }

        override fun swipeDeleteRoute(position: Int) {
            // A swipe deletes one position and marks itself as a swipe, so cancelling skips the
            // adapter refresh done for other cancels.
            deleteRoutes(setOf(position), true)
            mainViewModel.launchAsync {
                getRouteService().logEvent(8, "Swipe")
            }
        }

        override fun launchDirections(route: Route) {
            // Prefer the stored version of the route when it is still in the list
            val savedRoute = mainViewModel.routes.value
                ?.firstOrNull { it.id == route.id }
                ?: route
            // The route's own travel mode wins; the preference label is only used when the route
            // has none.
            val routeDef = RouteDef(
                savedRoute.waypoints,
                savedRoute.travelMode
                    ?: TravelModeNames.label(preferences.travelMode),
                preferences.isLiveDirections()
            )
            // In-app mode navigates to the step screen with the route id as a string; any other
            // value fetches directions and opens them outside this navigation graph.
            if (preferences.directionsOpeningMode == "in_app") {
                val action = ListFragmentDirections.actionListFragmentToStepFragment(
                    routeDef,
                    route.id.toString()
                )
                findNavController().navigate(action)
                mainViewModel.launchAsync {
                    logLaunchDirections(route)
                }
            } else {
                mainViewModel.launchOnMain {
                    val directionsResult =
                        GoogleMapsService.getDirections(routeDef, this@ListFragment, null)
                    // A null result opens nothing, changes no counter and logs nothing.
                    if (directionsResult != null) {
                        val tracker = ActivityTracker.instance
                        // Counted only after directions were found, so failed lookups don't count.
                        // With the check below, launches 2, 6 and 10 prompt, while 3, 4 and 5
                        // don't.
                        val launches = ++tracker.launchCount
                        // Prompt on the second launch and on every fourth one after it
                        if (launches == 2 || (launches > 2 && (launches - 2) % 4 == 0)) {
                            tracker.prompt()
                        }
                        openRoute(directionsResult, this@ListFragment)
                        mainViewModel.launchAsync {
                            logLaunchDirections(route)
                        }
                    }
                }
            }
        }

        override fun edit(route: Route) {
            // The map screen receives the route id as a string argument.
            val action = ListFragmentDirections.actionListFragmentToMapFragment()
                .setRouteId(route.id.toString())
            findNavController().navigate(action)
            mainViewModel.launchAsync {
                getRouteService().logEvent(6, "ListView")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Looks for RecordRouteService by class name among the running services reported by
        // ActivityManager.
        val recordingServiceRunning = requireContext().run {
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }.getRunningServices(Int.MAX_VALUE)
                .any { RecordRouteService::class.java.name == it.service.className }

        /**
         * Check if there is any recordingRoute service running.
         */
        if (recordingServiceRunning) {
            // Only set to true here; only the receiver's RECORDED_ROUTE action sets it back to
            // false.
            recordingViewModel.isCapturing = true
        } else {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val isRecording = sharedPref.getBoolean("IS_RECORDING_ROUTE", false)
            // The service is not running but the stored flag says a recording was in progress, so
            // it is restarted with the last recorded settings.
            if (isRecording) {
                recordingViewModel.isCapturing = true
                val settings = RecordingRouteSettings.parse(requireContext().getLastRecordedSettings())
                requireActivity().startRecordingService(settings)
            }
        }
    }

    /**
     * Sets up the menu button functionality and the search input.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle at RESUMED, so the items appear only while the fragment is
        // resumed and are removed with its view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {}
            // Runs again after each invalidateOptionsMenu, which is why every state change in this
            // class calls it to refresh these visibilities.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

                menuInflater.inflate(R.menu.menu_list, menu)
                val miDelete = menu.findItem(R.id.miDelete)
                miDelete.setVisible(listContext.editMode)
                menu.findItem(R.id.miSearchList).setVisible(!searchActive)
                menu.findItem(R.id.miClearSearchList).setVisible(searchActive)
                menu.findItem(R.id.action_start_recording_route)
                        .setVisible(!recordingViewModel.isCapturing)
                menu.findItem(R.id.action_stop_recording_route)
                        .setVisible(recordingViewModel.isCapturing)
                // The stored settings are parsed on every menu build, and the item is shown only
                // when they carry waypoints.
                menu.findItem(R.id.action_open_last_recorded_route)
                        .setVisible(RecordingRouteSettings.parse(requireContext().getLastRecordedSettings()).waypoints != null)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_stop_recording_route -> {
                        // isCapturing is not changed here, so the start/stop items switch only
                        // once the receiver gets RECORDED_ROUTE.
                        requireActivity().stopRecordingService()
                    }

                    R.id.action_open_last_recorded_route -> {
                        requireActivity().broadcastRecordedRoute()
                    }

                    R.id.action_manage_routes -> {
                        val action = ListFragmentDirections.actionListFragmentToManageRoutesFragment()
                        findNavController().navigate(action)
                        mainViewModel.launchAsync {
                            manageRoutes()
                        }
                    }

                    R.id.action_start_recording_route -> {
                        ActivityTracker.instance.prompt()
                        val action = ListFragmentDirections.actionListFragmentToRecordRouteFragment()
                        findNavController().navigate(action)
                    }

                    // Toggling off also clears the selection, as setEditMode does for any exit
                    // from edit mode.
                    R.id.miEditList -> setEditMode(!listContext.editMode)

                    R.id.miSearchList -> {
                        with(binding.searchInput) {
                            // Only reveals the search field; results are applied later by
                            // submitSearch.
                            searchLayout.isVisible = true
                            searchButton.hide()
                        }
                    }

                    R.id.miClearSearchList -> {
                            // Restores the view model's full list and clears searchActive, which
                            // swaps the search and clear items back.
                            showSearchResults(false, mainViewModel.routes.value)
                    }

                    R.id.miDelete -> {
                        // Selection keys are adapter positions, and only entries mapped to true
                        // are deleted. If none are, deleteRoutes shows the "none selected" dialog
                        // instead.
                        deleteRoutes(listContext.selection.filterValues { it }.keys, false)
                    }

                    R.id.action_settings -> {
                        startActivity(Intent(context, SettingsActivity::class.java))

                    }

                    R.id.action_select_all -> {

                        // Marks every adapter position 0 to count − 1; with three rows the keys
                        // are 0, 1 and 2. An empty list leaves edit mode unchanged.
                        val count = viewModelAdapter.itemCount
                        if (count > 0) {
                            repeat(count) {
                                listContext.selection[it] = true
                            }
                            setEditMode(true)
                        }
                    }

                    else -> return false
                }
                return true
            }

            override fun onMenuClosed(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        val searchModel = mainViewModel.searchModel
        // The observer uses the fragment, not the view, as its owner, so one added for an earlier
        // view would still be active; removing first stops duplicates after the view is recreated.
        searchModel.searchState.removeObservers(this)
        searchModel.searchState.observe(this, SearchModelObserver(searchModel, binding.searchInput))

        val searchEdit = binding.searchInput.searchEdit
        // The same handler serves the hardware Enter key and the keyboard's action button.
        val submit = this::submitSearch
        searchEdit.setOnKeyListener(SearchKeyListener(submit, searchEdit))
        searchEdit.setOnEditorActionListener(SearchEditorActionListener(submit, searchEdit))

        mainViewModel.routes.observe(viewLifecycleOwner, RoutesListObserver(this@ListFragment))
        mainViewModel.routeListChanged.observe(
            viewLifecycleOwner,
            RouteListChangedObserver(this@ListFragment)
        )

        getRouteService().maybePrompt { }

    }

    /**
     * Shows the routes whose name contains the query, or a dialog when none match.
     */
    private fun submitSearch(query: String, view: View): Boolean {
        // Filters the view model's full list, not the rows shown, so a second search doesn't
        // narrow the first. A query of "park" matches "Park Loop" and "Riverside PARK". If the
        // list is null nothing happens, but the event still counts as handled.
        mainViewModel.routes.value?.let { routes ->
            val results = routes.filter { it.title.contains(query, ignoreCase = true) }
            if (results.isEmpty()) {
                showDialogForFragment(NoResultsDialogAction)
            } else {
                showSearchResults(true, results)
            }
        }
        return true
    }

    /**
     * Removes routes from the list after confirmation.
     */
    private fun deleteRoutes(positions: Set<Int>, routeDeletedBySwipe: Boolean) {
        when {
            // An empty selection only shows a notice; nothing is deleted.
            positions.isEmpty() -> showDialogForFragment {
                message(R.string.delete_none_selected)
                positiveButton(R.string.ok)
            }
            else -> showDeleteConfirmation(positions, viewModelAdapter.items, routeDeletedBySwipe)
        }
    }

    private fun showDeleteConfirmation(
        positions: Set<Int>?,
        routes: List<Route>?,
        routeDeletedBySwipe: Boolean
    ) {
        // With no routes, no dialog appears.
        if (routes.isNullOrEmpty()) return
        // A null position set counts every route passed in. A button delete passes one route,
        // so the count is 1.
        val count = positions?.size ?: routes.size
        // The count fills the title with a plural suffix: 3 gives "3" and "s", while 1 gives "1"
        // and an empty suffix.
        showDialogForFragment {
            title(
                text = String.format(
                    getString(R.string.delete_confirmation),
                    count.toString(),
                    if (count > 1) "s" else ""
                )
            )
            positiveButton(R.string.delete) {
                // The positions index into routes, not route ids. With positions {0, 2} over five
                // rows, rows 0 and 2 are deleted. A null set deletes every route passed in.
                val selected = positions?.map { routes[it] } ?: routes
                // The positions were already turned into Route objects, so the async delete
                // doesn't depend on row order.
                mainViewModel.launchAsync {
                    mainViewModel.deleteRoutes(selected)
                }
                // Swipe and multi-select deletes leave edit mode and clear the selection; a button
                // delete keeps the current mode.
                if (positions != null) {
                    setEditMode(false)
                }
            }

            negativeButton(R.string.cancel) {
                // Non-swipe cancels refresh the adapter so the rows are bound again; a cancelled
                // swipe skips this refresh.
                if (!routeDeletedBySwipe) {
                    viewModelAdapter.notifyDataSetChanged()
                }
                if (positions != null) {
                    setEditMode(false)
                }
            }
        }
    }

    /**
     * Used both to show search results and to restore the full list. It resets the search input,
     * replaces the adapter's list and rebuilds the menu for the new search state.
     */
    fun showSearchResults(enterSearch: Boolean, newRoutes: List<Route>?) {
        mainViewModel.searchModel.reset(binding.searchInput)
        viewModelAdapter.submitList(newRoutes)
        searchActive = enterSearch
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * When edit mode is enabled user can select multiple items and delete them.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setEditMode(editMode: Boolean) {
        viewModelAdapter.notifyDataSetChanged()
        // The adapter and the menu read editMode from listContext, so this is the only state they
        // consult.
        listContext.editMode = editMode
        if (!listContext.editMode) {
            // Leaving edit mode drops every selection, so the next edit session starts with
            // nothing marked.
            listContext.selection.clear()
        }
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Stores the selected routes and whether editmode has been activated
     */
    class ListContext(val preferences: AppSettings) {
        /**
         * Keys are adapter positions, not route ids; a position mapped to false counts as
         * unselected.
         */
        val selection: MutableMap<Int, Boolean> = HashMap()
        var editMode = false
    }

    /**
     * Implemented by routeActions and called by the adapter's row buttons and by the swipe
     * callback.
     */
    interface ItemClickCallback {
        fun buttonDeleteRoute(route: Route)
        fun swipeDeleteRoute(position: Int)
        fun launchDirections(route: Route)
        fun edit(route: Route)
    }

    private val recordReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast replaces latLngs with a new list. Without a "waypoints" extra the
            // list is empty.
            recordingViewModel.latLngs = arrayListOf<LatLng>().also { list ->
                intent.getStringExtra("waypoints")?.let { encoded ->
                    list.addAll(LatLngJoiner.decode(encoded))
                }
            }
            // RECORDED_ROUTE ends capturing. DISPLAY_RECORDED_ROUTE only shows the route and
            // leaves isCapturing as it is.
            val isFinished = intent.action == "RECORDED_ROUTE"
            if (isFinished) {
                recordingViewModel.isCapturing = false
            }
            requireActivity().invalidateOptionsMenu()

            // On the map screen this only flags busy. On the list screen it navigates to the map
            // with the recorded-route flag. On any other screen only the recording state above
            // changes.
            findNavController().run {
                if (currentDestination?.id == R.id.mapFragment) {
                    recordingViewModel.busy.value = true
                } else if(currentDestination?.id == R.id.listFragment) {
                    val action = ListFragmentDirections.actionListFragmentToMapFragment()
                        .setRecordedRoute(true)
                    navigate(action)
                }
            }
        }
    }

}
