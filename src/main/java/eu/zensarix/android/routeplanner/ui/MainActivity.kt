package eu.zensarix.android.routeplanner.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.libraries.places.api.Places
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.service.RecordRouteService
import i7.zk1
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.dispatcher.PermissionRequest
import app.routes.ActivityTracker
import app.routes.AnalyticsService
import app.routes.MapLocationTracker
import app.routes.RemoteConfigSetup
import routes.broadcastRecordedRoute
import routes.createNotificationChannel
import routes.stopRecordingService
import x3.e0_2
import x3.f0_2
import x3.u_2
import x3.w_2
import y5.q_2
import java.lang.ref.WeakReference

class MainActivity : AppCompatActivity() {

    private lateinit var locationService: MapLocationTracker
    lateinit var analyticsService: AnalyticsService

    companion object {
        const val NO_FLAG = 0
    }

    // ask for the fine location permission, showing the rationale first when needed
    fun requestLocationPermission(loc: Function0<Unit>) {
        val permissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION).toTypedArray()
        val requester = he.i_2(permissions, this, ::onShowRationale, null, loc, null)
        if (!requester.f.a(requester.b, requester.a)) {
            val activity = requester.b
            var showRationale = false
            for (permission in requester.a) {
                // Rationales exist only with runtime permissions, introduced in API 23.
                if (Build.VERSION.SDK_INT >= 23 && r2.c_2.c_3.c(activity, permission)) {
                    showRationale = true
                    break
                }
            }
            if (showRationale) {
                val onShowRationale = requester.c
                if (onShowRationale != null) {
                    val onPermissionDenied = requester.d
                    val requestPermission = WeakReference(requester.h)
                    if (onPermissionDenied != null) {
                        WeakReference(onPermissionDenied)
                    }
                    onShowRationale.invoke(he.b_2(requestPermission))
                    return
                }
            }
            // No rationale needed, so the permission is requested directly.
            requester.h.invoke()
            return
        }
        // Reached only when the permission check at the top succeeds; the stored callback runs
        // without asking.
        requester.g.c().k(requester.b)
        requester.e.invoke()
    }

    private fun onShowRationale(request: PermissionRequest) {
        // Proceeds with the request right away instead of showing rationale UI.
        request.a()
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
        val fetchHandler = remoteConfig.f
        // The stored interval is used if present, otherwise the library default.
        val minimumFetchInterval = fetchHandler.g.a.getLong(
            "minimum_fetch_interval_in_seconds",
            com.google.firebase.remoteconfig.internal.a_2.i
        )
        fetchHandler.e.b()
            .i(fetchHandler.c, ba.g_2(fetchHandler, minimumFetchInterval))
            .q(e4.b_2.B)
            .p(remoteConfig.b, q_2(remoteConfig))
            .b(this)

        // init location services
        locationService = MapLocationTracker(this)

        // initialize ads
        try {
            zk1.e(this)
        } catch (e: Exception) {
            ie.a_2.c(e)
            analyticsService.logEvent(12, "Ads", "initialize")
        }

        // keep a reference to the current activity
        ActivityTracker.instance = ActivityTracker(WeakReference(this))

        // analytics service
        analyticsService = AnalyticsService(this)

        // set up recording notification
        RecordRouteService.createNotificationChannel(this)

        // inflate main activity
        setContentView(R.layout.activity_main)

        // set up toolbar
        val toolbar = findViewById<View>(R.id.mainToolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Both branches fail with an exception rather than returning null when the view is
        // missing.
        val navHostView = if (Build.VERSION.SDK_INT >= 28) {
            r2.c_2.d_2.a<View>(this, R.id.nav_host_fragment)
        } else {
            findViewById<View>(R.id.nav_host_fragment)
                ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
        }
        // Throws when no NavController is attached to the host view.
        val navController = ud.p.E(ud.p.I(ud.k_2.y(navHostView, e0_2.B), f0_2.B))
            ?: throw IllegalStateException("Activity $this does not have a NavController set on 2131296672")

        // setup toolbar navigation
        val topLevelDestinationIds = HashSet<Int>()
        topLevelDestinationIds.add(w_2.O.a(navController.i()).H)
        val appBarConfiguration = a4.a_2(topLevelDestinationIds, null, { false }, null)

        navController.b(a4.d_2(toolbar, appBarConfiguration))
        toolbar.setNavigationOnClickListener(
            a4.b_2(navController, appBarConfiguration))

        // analytics page view event
        navController.b(object : x3.l_2.b_2 {

            override fun a(
                controller: x3.l_2,
                destination: u_2,
                arguments: Bundle?
            ) {
                controller.g()?.also {
                    // Logging runs off the main thread; the resource name "pkg:id/mapFragment"
                    // becomes "mapFragment".
                    GlobalScope.launch {
                        withContext(wd.k0_2.b) {
                            analyticsService.logEvent(
                                1,
                                resources.getResourceName(it.H)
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
        // Checked on every resume because location settings can change while the app is in the
        // background.
        locationService.checkLocationSettings(this)

        // handle the actions of the recording notification
        when (intent.action) {
            "STOP_RECORDING" -> {
                // Cleared so a later onResume with the same intent does not repeat the action.
                intent.action = null
                stopRecordingService(this)
            }
            "DISPLAY_RECORDING" -> {
                intent.action = null
                broadcastRecordedRoute(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }
}
