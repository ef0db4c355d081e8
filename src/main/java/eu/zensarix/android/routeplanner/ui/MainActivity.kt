/*
 * Hosts the app's navigation and sets up the services it uses. onCreate initializes Places, remote
 * config, the location tracker, analytics, ads and the recording notification channel. It then
 * inflates the layout and ties the toolbar to the nav controller, whose destination changes are
 * logged as analytics events. onResume rechecks location settings and carries out the
 * STOP_RECORDING or DISPLAY_RECORDING action that the recording notification puts on the launching
 * intent. requestLocationPermission lets other code run a callback once fine location is granted.
 */
package eu.zensarix.android.routeplanner.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.libraries.places.api.Places
import eu.zensarix.android.routeplanner.R
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest
import app.routes.ActivityTracker
import app.routes.AnalyticsService
import app.routes.MapLocationTracker
import app.routes.RemoteConfigSetup
import app.routes.broadcastRecordedRoute
import app.routes.createNotificationChannel
import app.routes.stopRecordingService
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import timber.log.Timber
import java.lang.ref.WeakReference

class MainActivity : AppCompatActivity() {

    private lateinit var locationService: MapLocationTracker
    /**
     * Public so other code can log through it; it is assigned in onCreate before the destination
     * listener that uses it is added.
     */
    lateinit var analyticsService: AnalyticsService

    // ask for the fine location permission, showing the rationale first when needed
    fun requestLocationPermission(onGranted: () -> Unit) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // onGranted runs only once the permission is granted.
        constructPermissionsRequest(*permissions, onShowRationale = ::onShowRationale, requiresPermission = onGranted).launch()
    }

    private fun onShowRationale(request: PermissionRequest) {
        // Continues the request at once, going on to the system dialog without any rationale
        // screen of its own.
        request.proceed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize Google Places API
        Places.initialize(
            applicationContext,
            getString(R.string.google_maps_key)
        )
        Places.createClient(this)

        // fetch and activate the remote config
        val remoteConfig = RemoteConfigSetup.remoteConfig
        // Runs asynchronously, so fetched values may not be active yet when onCreate continues.
        remoteConfig.fetchAndActivate()

        // init location services
        locationService = MapLocationTracker(this)

        // analytics service
        analyticsService = AnalyticsService(this)

        // initialize ads
        try {
            // A failure here is logged and reported as an analytics event instead of ending
            // onCreate.
            MobileAds.initialize(this)
        } catch (e: Exception) {
            Timber.e(e)
            analyticsService.logEvent(12, "Ads", "initialize")
        }

        // keep a reference to the current activity
        ActivityTracker.instance = ActivityTracker(WeakReference(this))

        // set up recording notification
        createNotificationChannel()

        // inflate main activity
        setContentView(R.layout.activity_main)

        // set up toolbar
        val toolbar = findViewById<Toolbar>(R.id.mainToolbar)
        setSupportActionBar(toolbar)
        // requireViewById exists from API 28; older versions use findViewById and throw the same
        // kind of exception when the view is missing.
        val navHostView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requireViewById<View>(R.id.nav_host_fragment)
        } else {
            findViewById<View>(R.id.nav_host_fragment)
                ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
        }
        val navController = Navigation.findNavController(navHostView)

        // setup toolbar navigation
        val topLevelDestinationIds = HashSet<Int>()
        // Only the start destination counts as top level, so every other screen shows an Up arrow
        // in the toolbar.
        topLevelDestinationIds.add(navController.graph.findStartDestination().id)
        val appBarConfiguration = AppBarConfiguration(topLevelDestinationIds)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        // analytics page view event
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {

            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                controller.currentDestination?.also {
                    // Logging runs on the IO dispatcher in GlobalScope, outside the activity's
                    // lifecycle, with event code 1 and the destination's entry name. The regex
                    // strips every segment that ends in a slash, so a name like pkg:id/home
                    // becomes home.
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            analyticsService.logEvent(
                                1,
                                resources.getResourceName(it.id)
                                    .replace("[^/]+/".toRegex(), "")
                            )
                        }
                    }
                }

            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Location settings are checked again on every resume.
        locationService.checkLocationSettings(this)

        // handle the actions of the recording notification
        when (intent.action) {
            "STOP_RECORDING" -> {
                // The action is cleared before handling, so a later resume with the same intent
                // does not repeat it.
                intent.action = null
                stopRecordingService()
            }
            "DISPLAY_RECORDING" -> {
                intent.action = null
                broadcastRecordedRoute()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A function object that returns false on every call.
     */
    object FalseSupplier : () -> Boolean {

        override fun invoke() = false
    }
}
