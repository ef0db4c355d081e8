/*
 * Records a route as a foreground service: it receives fused location fixes and keeps some of them
 * as waypoints. onCreate checks the location permission and registers the callback. onStartCommand
 * without the stop action loads settings and any saved waypoints, saves state and shows the
 * ongoing notification. The callback adds a fix only after it passes the minimum distance, the
 * minimum interval and a stillness test, and each addition rewrites the recording state in shared
 * preferences. The stop action appends the last fix if it is missing, saves, broadcasts the route
 * locally and ends the service, whose onDestroy removes the updates.
 */
package eu.zensarix.android.routeplanner.service

import android.Manifest
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.RecordingRouteSettings
import eu.zensarix.android.routeplanner.ui.MainActivity
import geo.GeoUtils
import app.routes.LatLngJoiner
import app.routes.getLastRecordedSettings
import java.util.Date
import java.util.NoSuchElementException

class RecordRouteService : Service() {

    /**
     * Recorded points in order; seeded from saved settings in onStartCommand, filled from the
     * callback and written to preferences on every addition.
     */
    val waypoints = ArrayList<LatLng>()
    /**
     * Assigned in onStartCommand; saveState and the callback both read it, so neither may run
     * before it is set.
     */
    private lateinit var settings: RecordingRouteSettings

    /**
     * Time of the latest added waypoint in epoch milliseconds; the interval check in the callback
     * measures from it.
     */
    private var lastRecordedTime = Date().time
    /**
     * Previous fix seen while recording, whether or not it became a waypoint.
     */
    private var lastLocation: LatLng? = null
    /**
     * Distance between the two fixes before the current one; it is compared with the newest step
     * to tell whether the user is standing still.
     */
    private var lastDistance: Float? = null

    /**
     * Asks for high-accuracy fixes about every 10 seconds and accepts them as often as every 5
     * seconds.
     */
    private val locationRequest = LocationRequest.create().apply {
        setInterval(10000L)
        setFastestInterval(5000L)
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    private val locationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {

            // Only the newest location of the delivered batch is used.
            locationResult.lastLocation?.also {
                val currentLatLng = LatLng(it.latitude, it.longitude)

                // Fixes are ignored until onStartCommand starts a recording, which also keeps the
                // callback from reading settings before it has been assigned.
                if (!stopped) {
                    try {
                        // When waypoints is empty, last() throws NoSuchElementException, which is
                        // caught below, so the very first fix becomes a waypoint without any
                        // distance, interval or stillness check.
                        var distance = GeoUtils.distanceBetween(waypoints.last(), currentLatLng)
                        // Scaled by 3.28084 when useImperialUnits is set, before it is compared
                        // with settings.minimumDistance.
                        if (settings.useImperialUnits) {
                            distance *= 3.28084F
                        }
                        // Milliseconds since the last waypoint was added, or since the service
                        // object was built if none has been added yet.
                        val time = Date().time - lastRecordedTime

                        // change of the distance to the last location, small while the user is not moving
                        var stillDistance: Float? = null
                        // stillDistance needs two earlier fixes. On the first fix lastLocation is
                        // null, and on the second only lastDistance is set. From the third fix on
                        // it is the change in step length: for example, a previous step of 12 and
                        // a current step of 4 give 8.
                        lastLocation?.also { lastLocation ->
                            val dist = GeoUtils.distanceBetween(lastLocation, currentLatLng)
                            lastDistance?.also { lastDistance ->
                                stillDistance = Math.abs(dist - lastDistance)
                            }
                            lastDistance = dist
                        }

                        // Both limits are strict and the time is cut to whole seconds: with
                        // minimumInterval 10, a gap of 10,999 ms gives 10 and adds nothing, while
                        // a gap of 11,000 ms passes.
                        if (distance > settings.minimumDistance && time / 1000 > settings.minimumInterval) {
                            if (stillDistance == null) { // nothing to compare the movement with yet
                                addWaypoint(currentLatLng)
                            } else if (stillDistance!! > settings.minimumStillDistance) {
                                // When the step length changed by more than minimumStillDistance
                                // and the newest waypoint is not the previous fix, the previous
                                // fix is added instead of the current one. Only once that fix is
                                // the newest waypoint does a later fix add the current position. A
                                // change at or below the threshold adds nothing.
                                if (waypoints.last() != lastLocation) {
                                    // add the last location where user hasn't really moved
                                    lastLocation?.also { lastLocation ->
                                        addWaypoint(lastLocation)
                                    }
                                } else {
                                    // user has moved again after being still
                                    addWaypoint(currentLatLng)
                                }
                            }
                        }
                    } catch (e: NoSuchElementException) {
                        // first waypoint
                        addWaypoint(currentLatLng)
                    }

                    // Updated on every fix while recording, whether or not a waypoint was added,
                    // so step lengths are measured between consecutive fixes.
                    lastLocation = currentLatLng
                }
            }
        }
    }

    /**
     * Every added waypoint is persisted at once and restarts the interval clock.
     */
    private fun addWaypoint(waypoint: LatLng) {
        this.waypoints.add(waypoint)
        saveState()

        lastRecordedTime = Date().time
    }

    /**
     * Opens MainActivity with the given action, which its onResume handles. Both pending intents
     * use request code 0 but differ in action, so they stay distinct, and FLAG_UPDATE_CURRENT only
     * refreshes the one with the same action.
     */
    private fun createPendingIntent(action: String) : PendingIntent {
        val startIntent = Intent(this, MainActivity::class.java)
        startIntent.action = action
        // From Android 12 on, a pending intent must state its mutability, so FLAG_IMMUTABLE is
        // added there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                0,
                startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * True until a recording starts and again once the stop action arrives; saveState stores its
     * inverse as IS_RECORDING_ROUTE.
     */
    private var stopped = true

    /**
     * Writes the recording flag and the full settings to default shared preferences; apply()
     * writes asynchronously, and settings must be assigned first.
     */
    private fun saveState() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        sharedPrefs.edit().apply {
            putBoolean("IS_RECORDING_ROUTE", !stopped)
            // The waypoints are stored inside the settings JSON rather than under a key of their
            // own.
            settings.waypoints = LatLngJoiner.encodeLatLngs(waypoints)
            putString("LAST_RECORDED_SETTINGS", settings.toJson())
            apply()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Recording needs either fine or coarse location. With neither, the app is opened instead;
        // a service must start an activity with FLAG_ACTIVITY_NEW_TASK, and it stops before
        // requesting any updates.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // no location permission: open the app instead of recording
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )

            stopForeground(true)
            stopSelf()
        } else {
            // Updates are delivered on the main looper, the same thread that runs onStartCommand,
            // so the callback and the stop handling never touch waypoints at the same time.
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * An intent with the stop action ends the recording; any other action starts one.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        when (intent.action) {
            "eu.example.android.routeplanner.RecordRouteService.stop" -> {
                // Set first so saveState stores the recording as ended and the callback ignores
                // any further fixes.
                stopped = true
                // A service created only to be stopped has no recording of its own, so it stops
                // the one last saved.
                if (!::settings.isInitialized) {
                    settings = RecordingRouteSettings.parse(getLastRecordedSettings())
                    settings.waypoints?.also { waypoints.addAll(LatLngJoiner.decodeLatLngs(it)) }
                }
                this.lastLocation?.also { lastLocation ->
                    // possible that lastLocation was recorded but following points do not
                    // so we might have to add the real last (lastLocation) at the end of the list
                    if (waypoints.isEmpty() || waypoints.last() != lastLocation) {
                        waypoints.add(lastLocation)
                    }
                }

                // Persists the final list, including a possibly appended last fix, with
                // IS_RECORDING_ROUTE false.
                saveState()

                // The finished route goes to in-process receivers as the encoded waypoint list
                // under the waypoints extra.
                Intent("RECORDED_ROUTE").apply {
                    putExtra("waypoints", LatLngJoiner.encodeLatLngs(waypoints))
                    LocalBroadcastManager.getInstance(applicationContext)
                        .sendBroadcast(this)
                }
                stopForeground(true)
                stopSelf()
            }
            else -> {
                // Clearing stopped lets the callback record; settings come from the JSON extra, or
                // from defaults when the extra is absent.
                stopped = false

                settings = intent.getStringExtra("settings")?.let {
                    RecordingRouteSettings.parse(it)
                } ?: RecordingRouteSettings()

                // Waypoints already present in the settings are added to the list, so a saved
                // route continues rather than starting over.
                settings.waypoints?.also {
                    waypoints.addAll(LatLngJoiner.decodeLatLngs(it))
                }

                // Saved right away, so IS_RECORDING_ROUTE reads true before the first waypoint
                // arrives.
                saveState()

                // Tapping the notification opens the app with DISPLAY_RECORDING, and its button
                // sends STOP_RECORDING.
                val notification = NotificationCompat.Builder(this, "eu.example.android.routeplanner.RecordRouteService.channel")
                    .apply {
                        setContentTitle(getText(R.string.app_name))
                        setContentText(getText(R.string.recording_route))
                        setSmallIcon(R.drawable.ic_notification_icon)
                        setContentIntent(createPendingIntent("DISPLAY_RECORDING"))
                        setTicker(getText(R.string.recording_route))
                        setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        // Add stop action.
                        addAction(
                            NotificationCompat.Action(
                                R.drawable.ic_close,
                                getText(R.string.stop_recording_route),
                                createPendingIntent("STOP_RECORDING")
                            )
                        )
                    }
                    .build()

                // Notification ID cannot be 0.
                startForeground(1, notification)
            }
        }

        // The system does not recreate the service after killing it; the recording then survives
        // only in the saved preferences.
        return START_NOT_STICKY
    }

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        // The location updates end with the service, so no fix reaches it once it is gone.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback)
        super.onDestroy()
    }
}
