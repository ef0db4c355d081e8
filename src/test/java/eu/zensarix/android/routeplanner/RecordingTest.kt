/*
 * Tests route recording by starting RecordRouteService with settings as JSON and feeding it GPS
 * fixes through the shadow LocationManager. Each fix is stamped 20 s after the last on a clock the
 * test owns. The first test checks which fixes the service keeps and what it saves on stop. The
 * second goes through the recording dialog, the notification, the list restarting a recording the
 * system reports gone, and the last recorded route on the map. Compose controls are found through
 * semantics nodes in the window and any showing dialog, and are driven through their semantics
 * actions.
 */
package eu.zensarix.android.routeplanner

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.routeplanner.viewmodel.MapState
import app.routes.LatLngJoiner
import app.routes.getLastRecordedSettings
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.model.RecordingRouteSettings
import eu.zensarix.android.routeplanner.service.RecordRouteService
import eu.zensarix.android.routeplanner.ui.MainActivity
import eu.zensarix.android.routeplanner.ui.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Elapsed-realtime nanoseconds of the last fix. JUnit makes a new instance for each test, so
     * it starts at zero every time.
     */
    private var clock = 0L

    @Before
    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    @After
    fun closeDatabase() = closeRoutesDatabase()

    /**
     * Five rounds of 100 ms, half a second of looper time.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** A GPS fix, 20 s after the last (the service asks for one every 10 s). */
    private fun fix(lat: Double, lng: Double) {
        // 20_000_000_000 ns is 20 s.
        clock += 20_000_000_000
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps").also {
            it.latitude = lat; it.longitude = lng; it.elapsedRealtimeNanos = clock
        })
        settle()
    }

    /**
     * The first command gets startId 1; later commands on the same controller pass 2.
     */
    private fun start(intent: Intent) = Robolectric.buildService(RecordRouteService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun fixesBecomeWaypointsByDistanceIntervalAndStillness() {
        // 50 m apart, 0 s apart (counted in whole seconds), a change of step length over 10 m.
        val service = start(Intent().putExtra("settings", RecordingRouteSettings(false, 50, 0, 10).toJson()))
        fix(0.0, 0.0)      // the first fix is the first waypoint
        fix(0.0, 0.001)    // 111 m on, but within the same second: skipped
        // A full second of real time passes, so the next fix falls in a new whole second. The 20 s
        // steps of elapsedRealtimeNanos do not count for that rule.
        Thread.sleep(1100)
        fix(0.0, 0.0002)   // 22 m from the last waypoint: skipped
        fix(0.0, 0.0012)   // the step grows 89 -> 111 m: the previous fix is added
        fix(0.0, 0.0022)   // same second as that waypoint: skipped
        Thread.sleep(1100)
        fix(0.0, 0.0032)   // steady steps of 111 m: skipped
        // The stop command arrives on the running service as startId 2.
        service.withIntent(Intent("eu.example.android.routeplanner.RecordRouteService.stop")).startCommand(0, 2)
        settle()
        fix(1.0, 1.0)      // after the stop nothing is recorded
        service.destroy()  // and once the service is gone, no fixes reach it
        // No GPS request is left registered.
        assertEquals(0, shadowOf(app.getSystemService(LocationManager::class.java)).getLocationRequests(LocationManager.GPS_PROVIDER).size)

        // Stopping adds the last fix; the route is kept as the last recording.
        assertEquals(listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.0002), LatLng(0.0, 0.0032)),
            LatLngJoiner.decode(RecordingRouteSettings.parse(app.getLastRecordedSettings()).waypoints!!))
    }

    /** The control on screen (or in the dialog) that shows [text], as a user finds it. */
    private fun Activity.control(text: String): SemanticsNode {
        // A showing dialog's views are searched before the activity's. A node matches when any of
        // its texts contains text, so a label that merely includes it counts. first throws if
        // nothing matches, which the tests use to assert that a message is shown.
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())
        fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { nodes(it) }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(dialog?.window?.decorView, window.decorView).asSequence().flatMap { views(it) }.filterIsInstance<RootForTest>()
            .flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } }
    }

    /**
     * SetText replaces the field's whole content, and press runs the click action; both settle
     * after.
     */
    private fun Activity.type(field: String, text: String) = control(field).config[SemanticsActions.SetText].action!!(AnnotatedString(text)).also { settle() }
    private fun Activity.press(button: String) = control(button).config[SemanticsActions.OnClick].action!!().also { settle() }

    /** What the system says of the service (ListFragment restarts a recording it thinks was killed). */
    private fun running(yes: Boolean) = shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
        if (yes) listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, RecordRouteService::class.java) }) else emptyList())

    /**
     * The activity's intent becomes the one the pending intent would deliver. Pause and resume
     * then run the activity's resume path with it.
     */
    private fun ActivityController<MainActivity>.open(pending: PendingIntent) {
        get().intent = shadowOf(pending).savedIntent
        pause().resume()
        settle()
    }

    @Test
    fun userRecordsARouteStopsItAndSeesItOnTheMap() {
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        val nav = activity.get().findNavController(R.id.nav_host_fragment)
        val menu = activity.get().findViewById<Toolbar>(R.id.mainToolbar).menu
        fun map() = activity.get().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MapFragment
        fun mapShows(vararg points: LatLng, back: Boolean = true) {
            assertEquals(R.id.mapFragment, nav.currentDestination?.id)
            assertEquals(points.toList(), map().mapViewModel.waypoints)
            if (back) nav.popBackStack()
            settle()
        }
        fun nextService() = shadowOf(app).nextStartedService

        shadowOf(activity.get()).clickMenuItem(R.id.action_start_recording_route)
        settle()
        // At least 5 s, at most 90 degrees, numbers only: otherwise the error dialog stops the user.
        for ((field, bad, good) in listOf(Triple("Seconds", "4", "6"), Triple("Degrees", "91", "20"), Triple("Unit:", "3O", "30"))) {
            activity.get().type(field, bad)
            activity.get().press("Record a route")
            activity.get().control(activity.get().getString(R.string.inputs_need_to_be_valid))
            activity.get().press("OK")
            activity.get().type(field, good)
        }
        activity.get().press("Record a route")
        assertEquals(R.id.listFragment, nav.currentDestination?.id)
        // The dialog has started the service; its intent is read before being delivered by start.
        val started = nextService()
        // Robolectric's locale is en-US, so the distance is in feet.
        assertEquals(RecordingRouteSettings(true, 30, 6, 20), RecordingRouteSettings.parse(started.getStringExtra("settings")))
        val service = start(started)
        // Reported as running, so resuming the list does not start it again.
        running(true)
        fix(48.0, 11.0)
        fix(48.001, 11.0)
        fun recordingStored() = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IS_RECORDING_ROUTE", false)
        // The recording flag is kept in the default shared preferences.
        assertTrue(recordingStored())

        // The notification shows the recording so far; it goes on recording.
        val notification = shadowOf(service.get()).lastForegroundNotification
        // The content intent shows the map in capturing mode, with only the first fix a waypoint
        // so far.
        activity.open(notification.contentIntent)
        assertTrue(ViewModelProvider(activity.get())[MapState::class.java].isCapturing)
        mapShows(LatLng(48.0, 11.0))
        // Were the service ended by the system, the list would start it again with the route so far.
        running(false)
        // With the service reported gone, resuming the list starts it again with the points so far
        // joined as "lat,lng".
        activity.pause().resume()
        assertEquals("48.0,11.0", RecordingRouteSettings.parse(nextService().getStringExtra("settings")).waypoints)
        running(true)

        shadowOf(activity.get()).clickMenuItem(R.id.action_stop_recording_route)
        // The stop item sends the stop intent, which is delivered here. Stopping adds the last
        // fix, so the map then shows both points.
        service.withIntent(nextService()).startCommand(0, 2)
        running(false)
        settle()
        mapShows(LatLng(48.0, 11.0), LatLng(48.001, 11.0))
        assertTrue(menu.findItem(R.id.action_start_recording_route).isVisible)
        // Stopped by the user, so back on the list it is not started again.
        assertEquals(listOf(false, null), listOf(recordingStored(), shadowOf(app).peekNextStartedService()))

        // The last recorded route opens on the map without popping back.
        shadowOf(activity.get()).clickMenuItem(R.id.action_open_last_recorded_route)
        settle()
        mapShows(LatLng(48.0, 11.0), LatLng(48.001, 11.0), back = false)
        map().mapViewModel.onMapLongClick(LatLng(1.0, 1.0)) // the user adds a point; the broadcast below replaces the route

        // The notification's stop with no recording running: the service made for it sends the last route.
        service.destroy()
        // The service is destroyed first, so the notification's stop action finds no recording
        // running. The service started for it is then created and run by start.
        activity.open(notification.actions[0].actionIntent)
        start(nextService())
        settle()
        // The map shows the two recorded points again, and the point added by hand is gone.
        mapShows(LatLng(48.0, 11.0), LatLng(48.001, 11.0))
    }
}
