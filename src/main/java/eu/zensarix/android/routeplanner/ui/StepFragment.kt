/*
 * Shows one step of a route as a Google Maps page in a WebView, with step buttons, a title and an
 * options menu around it. onCreateView must assign binding before WebViewManager touches
 * binding.webView; it then configures the WebView, copies the navigation arguments into the view
 * model and sets stepChanged to INIT. Observers built with this fragment react to step changes,
 * navigation requests and open-in-maps requests. onUiEvent refreshes the buttons and title, then
 * reloads the page for viewModel.stepIndex. The menu provider changes the mode, opens the route
 * externally, shows help or moves to the step editor, all through the shared view model state.
 */
package eu.zensarix.android.routeplanner.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.NavigationBaseBinding
import app.routes.ActivityTracker
import app.routes.GoogleMapsService
import app.routes.MapPreference
import app.routes.launchAsync
import app.routes.launchOnMain
import app.routes.launchWithRetry
import app.routeplanner.handlers.DirectionsWebViewClient
import app.routeplanner.handlers.StepFragmentArgs
import handlers.StepHelpDialog
import app.routeplanner.handlers.StepNavigateObserver
import app.routeplanner.handlers.StepRouteObserver
import app.routeplanner.handlers.OpenInMapsRequestObserver
import handlers.editStepCoroutine
import app.routeplanner.handlers.locale
import app.routeplanner.handlers.mainActivity
import app.routeplanner.handlers.getRouteService
import app.routeplanner.handlers.openRoute
import app.routeplanner.handlers.showDialogForFragment
import app.routeplanner.viewmodel.StepChange
import app.routeplanner.viewmodel.StepViewModel
import app.routeplanner.viewmodel.StepViewModelFactory
import eu.zensarix.android.routeplanner.R
import kotlin.math.max

class StepFragment : Fragment() {

    /**
     * WebViewManager reads binding on each call, so it can be created at construction, but any
     * call before onCreateView assigns binding throws UninitializedPropertyAccessException.
     */
    val webViewManager = WebViewManager()
    lateinit var binding: NavigationBaseBinding
    /**
     * The view model is scoped to this fragment and created on first access, which needs an
     * attached activity for the application passed to the factory.
     */
    val viewModel: StepViewModel by viewModels { StepViewModelFactory(requireActivity().application) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate<NavigationBaseBinding>(
            inflater,
            R.layout.fragment_step,
            container, false
        ).apply {
            // Binding to viewLifecycleOwner lets LiveData in the layout stop updating once the
            // view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@StepFragment.viewModel
        }

        // These settings are applied before the first loadUrl in WebViewManager.update, so the
        // first page already runs with them.
        webViewManager.getWebView().settings.apply {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
        }
        webViewManager.getWebView().webViewClient = HttpWebViewClient(webViewManager.getWebView())
        webViewManager.getWebView().webChromeClient = GeolocationChromeClient()

        // The navArgs delegate reads the arguments bundle lazily, on first access in the next
        // line.
        val args: StepFragmentArgs by navArgs()
        viewModel.routeId = args.routeId
        viewModel.routeDef = args.routeDef

        // The route is loaded only when a routeId was passed; otherwise the view model keeps the
        // routeDef from the arguments.
        viewModel.routeId?.let { launchWithRetry(viewModel) { viewModel.loadRoute(it) } }

        // Set before the observer is registered; LiveData hands the latest value to a new observer
        // once the view lifecycle is active, so StepRouteObserver still receives INIT.
        viewModel.stepChanged.value = StepChange.INIT

        if (viewModel.stepCount == 1) {
            binding.finishButton.visibility = View.GONE
            binding.nextButton.visibility = View.GONE
        }
        // updateViews never changes the back button, so it stays hidden for routes of three or
        // fewer steps.
        if (viewModel.stepCount <= 3) {
            binding.backButton.visibility = View.GONE
        }

        // Observe UI state
        viewModel.stepChanged.observe(
            viewLifecycleOwner,
            StepRouteObserver(this)
        )

        viewModel.navigateToStepRequested.observe(
            viewLifecycleOwner,
            StepNavigateObserver(this)
        )

        viewModel.openInMapsRequested.observe(
            viewLifecycleOwner,
            OpenInMapsRequestObserver(this)
        )

        return binding.root
    }

    /**
     * The INIT path differs from CHANGED only in that WebViewManager skips the rating prompt.
     */
    fun onUiEvent(change: StepChange) {
        updateViews()
        when (change) {
            StepChange.INIT -> webViewManager.update(isRouteInitialization = true)
            StepChange.CHANGED -> webViewManager.update(isRouteInitialization = false)
        }
    }

    /**
     * With stepCount 2, finish is invisible on step 0 and next is invisible on routeDef.lastStep,
     * or on step 0 if routeDef is null. The title for stepIndex 2 and a routeDef with stepCount 5
     * reads "Step 3 / 5". A stepCount of 0 shows "/ 1" because of max, and with no routeDef the
     * title is the step text plus a trailing space.
     */
    fun updateViews() {
        binding.finishButton.visibility =
            if (viewModel.stepCount == 2 && viewModel.stepIndex == DEFAULT_STEP_INDEX)
                View.INVISIBLE else View.VISIBLE

        binding.nextButton.visibility =
            if (viewModel.stepCount == 2 && viewModel.stepIndex == (viewModel.routeDef?.lastStep ?: 0))
                View.INVISIBLE else View.VISIBLE

        val stepStr = requireContext().resources.getText(R.string.step).toString()
        requireActivity().title = buildString {
            append(stepStr)
            append(" ")
            append(
                viewModel.routeDef?.let { "${viewModel.stepIndex + 1} / ${max(it.stepCount, 1)}" }
                    ?: ""
            )
        }

    }

    /**
     * Returns null when there is no routeDef. Otherwise it returns true at once while the
     * directions lookup runs on the main coroutine, so the result does not show whether a route
     * was opened.
     */
    fun openInGoogleMaps(): Boolean? {
        return viewModel.routeDef?.let {
            viewModel.launchOnMain {
                GoogleMapsService.getDirections(
                    it,
                    this@StepFragment,
                    viewModel.stepIndex
                )?.let { route ->
                    openRoute(route, this@StepFragment)
                    // Analytics is logged only when getDirections returns a route.
                    viewModel.launchAsync {
                        getRouteService().logEvent(
                            4,
                            "StepView"
                        )
                    }
                }
            }
            true
        }
    }

    /**
     * The step is reset to the first step before the reload, and the menu is invalidated so
     * onCreateMenu checks isLiveMode again and swaps the live and preview items.
     */
    fun setLiveMode(liveMode: Boolean) {
        viewModel.stepIndex = DEFAULT_STEP_INDEX
        viewModel.routeDef?.liveMode = liveMode
        onUiEvent(StepChange.CHANGED)
        requireActivity().invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because of viewLifecycleOwner and RESUMED, the items appear only while the fragment is
        // resumed and are removed with its view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_step, menu)
                // The item is shown only when there are at most 11 waypoints; with a null routeDef
                // or null waypoints it is hidden.
                menu.findItem(R.id.miOpenAll).isVisible =
                    viewModel.routeDef?.waypoints?.size?.let { it <= 11 } ?: false
                menu.findItem(R.id.miHelp).isVisible = viewModel.stepCount > 1
                menu.findItem(R.id.miHelp2).isVisible = viewModel.stepCount > 1
                menu.findItem(R.id.miEditStep).isVisible = viewModel.routeId != null
                menu.findItem(R.id.enableLiveMode).isVisible = !viewModel.isLiveMode
                menu.findItem(R.id.enablePreviewMode).isVisible = viewModel.isLiveMode
            }

            override fun onMenuItemSelected(item: MenuItem): Boolean {
                return when (item.itemId) {
                    // When there is no route, the null result still falls back to true, so the
                    // click counts as handled.
                    R.id.miOpenAll -> openInGoogleMaps() ?: true
                    R.id.enableLiveMode -> {
                        setLiveMode(true)
                        true
                    }
                    R.id.enablePreviewMode -> {
                        setLiveMode(false)
                        true
                    }
                    R.id.miHelp, R.id.miHelp2 -> {
                        showDialogForFragment(StepHelpDialog)
                        true
                    }
                    R.id.miEditStep -> {
                        // The destination receives the route id and the current step, and the edit
                        // coroutine is started in the view model's scope right after navigation.
                        val action =
                            StepFragmentDirections.actionStepFragmentToMapFragment()
                        action.setRouteId(viewModel.routeId)
                        action.setStep(viewModel.stepIndex)
                        findNavController().navigate(action)

                        viewModel.launchAsync { editStepCoroutine(this@StepFragment) }
                        true
                    }
                    else -> false
                }
            }

            override fun onPrepareMenu(menu: Menu) {
            }

            override fun onMenuClosed(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The tutorial dialog appears on every view creation until HIDE_TUTORIAL_STEP_VIEW is set,
        // which the neutral button's HideTutorialListener handles.
        if (!viewModel.preferences.getBoolean(MapPreference.HIDE_TUTORIAL_STEP_VIEW)) {
            showDialogForFragment {
                message(R.string.step_help_instructions)
                positiveButton(R.string.ok)
                neutralButton(
                    R.string.hide_this_message,
                    click = HideTutorialListener(this@StepFragment)
                )
            }
        }
    }


    /**
     * Inner class, so it reaches the fragment's binding, viewModel and context directly.
     */
    inner class WebViewManager {

        fun getWebView(): WebView {
            return binding.webView
        }

        fun update(isRouteInitialization: Boolean) {
            if (!isRouteInitialization) {
                viewModel.launchOnMain { ActivityTracker.instance.showRatingPromptIfNecessary() }
            }
            val url =
                viewModel.routeDef?.let { with(GoogleMapsService) { it.buildUrlForStep(viewModel.stepIndex) } }
                    ?: "https://www.google.com/maps"
            (if (url.contains("?")) "&" else "?")
                .let {
                    // Needs the fragment to be attached when update runs, since context is
                    // force-unwrapped.
                    val deviceLanguage: String = context!!.locale.language
                    getWebView().loadUrl("${url}${it}hl=$deviceLanguage")
                }
        }
    }

    inner class HttpWebViewClient(val webView: WebView) : DirectionsWebViewClient() {
        // Only http(s) URLs are loaded inside the WebView; other schemes are blocked
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            super.shouldOverrideUrlLoading(view, request)
            // A null request or scheme returns true, so it is kept out of the WebView; any scheme
            // starting with "http" is loaded.
            return request?.url?.scheme?.startsWith("http") != true
        }

        /**
         * Overridden to run nothing after initialisation.
         */
        override fun postInitJavascript() {}
    }

    // Grants the page's geolocation request once the location permission request completes
    inner class GeolocationChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            mainActivity.requestLocationPermission {
                // Arguments are allow = true and retain = false, so WebView does not remember the
                // grant and the page asks again next time; if the permission lambda never runs,
                // the page gets no answer.
                callback(origin, true, false)
            }
        }
    }

    companion object {
        /**
         * The first step, used by setLiveMode's reset and by the finish-button rule in
         * updateViews.
         */
        internal const val DEFAULT_STEP_INDEX = 0
    }
}
