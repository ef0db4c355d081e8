/*
 * MapStepScreens starts MainActivity on an emptied routes database before each test. It offers
 * fixed-time settling, the nav controller, the current screen, and lookups for dialogs and views.
 * MapScreenTest builds on it: it navigates to the map screen and drives it with long presses on
 * the map view, floating buttons and toolbar items. It then checks the waypoints, markers and
 * polyline kept in the map view model. PointGeocoder replaces the platform geocoder in the save
 * test, so each stored address can be computed from its point.
 */
package eu.zensarix.android.routeplanner

import android.Manifest
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.*
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.routes.RoutesDatabaseHolder
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import eu.zensarix.android.routeplanner.ui.*
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.time.Duration
import java.util.*

/** Drives the app's screens for MapScreenTest and StepScreenTest. */
abstract class MapStepScreens {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    lateinit var activity: MainActivity

    @After
    fun close() = closeRoutesDatabase()

    /** Starts MainActivity on a fresh routes table and lets it settle. */
    @Before
    fun launch() {
        // The shared database is closed before its file is deleted, so each test starts with an
        // empty routes table.
        closeRoutesDatabase()
        app.deleteDatabase("routes")
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    // Runs ms / 50 rounds of 50 ms looper time with a 10 ms real pause each. The default is 6
    // rounds, and any ms under 50 runs none.
    fun settle(ms: Long = 300) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    // The current destination's fragment; the !! makes the call throw while no fragment is shown.
    val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    fun menu(id: Int) = shadowOf(activity).clickMenuItem(id).also { settle() }

    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    // These casts throw if the latest dialog is of another kind, so they also assert which dialog
    // is on top.
    fun material() = ShadowDialog.getLatestDialog() as MaterialDialog
    fun materialText() = material().view.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()
    fun picker() = ShadowDialog.getLatestDialog() as AlertDialog

    // Depth-first search that returns the first view of the type, the root itself included, or
    // null if there is none.
    fun find(root: View, type: Class<*>): View? = when {
        type.isInstance(root) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }
}

/** The new route screen, planning a route on the map and saving it. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest : MapStepScreens() {
    private fun confirmPicker() = picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { settle() }

    /** Opens the map as the list does: a new route, or [routeId] to edit. */
    private fun openMap(routeId: String? = null, hideTutorial: Boolean = true): MapFragment {
        // The tutorial flag is written before navigating so the map reads it as it opens. A null
        // routeId opens a new route.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hide_tutorial_map_view", hideTutorial).commit()
        nav.navigate(ListFragmentDirections.actionListFragmentToMapFragment().setRouteId(routeId))
        settle()
        return screen as MapFragment
    }

    /**
     * The view inside the map fragment that receives the touch events.
     */
    private fun mapView(fragment: MapFragment) = fragment.childFragmentManager.findFragmentById(R.id.google_maps_fragment)!!.requireView()

    /** Holds a finger on the map stand-in's view at [x], [y] until the long press, then moves it to [toX], [toY]. */
    private fun longPress(map: View, x: Float, y: Float, toX: Float = x, toY: Float = y) {
        // All events share downTime 0. The finger is held for 700 ms of looper time, longer than
        // the platform long-press timeout, then moved at 700 ms and lifted at 800 ms. With the
        // default targets it moves onto the pressed point itself.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        settle(700)
        map.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_MOVE, toX, toY, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, toX, toY, 0))
        settle(100)
    }

    /** Clicks the Compose node showing [text], as accessibility would. */
    private fun clickCompose(text: String) {
        // A node matches when one of its texts equals text exactly and it has a click action. The
        // search runs depth-first from the Compose root found in the window, and the !! makes a
        // missing node fail the test.
        fun search(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.config.contains(SemanticsActions.OnClick) }
                ?: node.children.firstNotNullOfOrNull { search(it) }
        val root = find(activity.window.decorView, ViewRootForTest::class.java) as ViewRootForTest
        search(root.semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    @Test
    fun newRouteScreenLeadsToTheMapWithTheModeOrToRecording() {
        activity.findViewById<View>(R.id.newRouteButton).performClick()
        settle()
        clickCompose("Bicycling")
        clickCompose("Start")
        // The map screen opens with the travel mode chosen before Start.
        assertEquals("bicycling", (screen as MapFragment).mapViewModel.travelMode)
        nav.popBackStack()
        settle()
        clickCompose(app.getString(R.string.record_route_choice))
        clickCompose("Start")
        assertEquals(R.id.recordRouteFragment, nav.currentDestination!!.id)
    }

    @Test
    fun planARouteOnTheMap() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("map_type", "satellite").commit()
        val fragment = openMap(hideTutorial = false)
        // The map type preference is applied when the map is set up.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, fragment.mapViewModel.map!!.mapType)
        assertEquals(app.getString(R.string.help_instructions), materialText())
        material().getActionButton(WhichButton.NEUTRAL).performClick()
        val model = fragment.mapViewModel
        val map = mapView(fragment)
        // Each long press adds a waypoint; the map button then adds a third at the camera's
        // target.
        longPress(map, 100f, 100f)
        longPress(map, 300f, 500f)
        fragment.binding.mapFab.performClick()
        assertEquals(model.map!!.cameraPosition.target, model.waypoints[2])
        // The summary is the first TextView in the distance card and is filled after a short
        // settle.
        val summary = find(fragment.binding.mapDistanceCardView, TextView::class.java) as TextView
        settle(100)
        assertTrue(summary.text.toString(), summary.text.isNotEmpty())

        // Drag the second point: a long press on its marker picks it up.
        val before = model.waypoints.toList()
        // Pressing on the second marker and moving 50 px each way moves that point instead of
        // adding one, so the count stays 3.
        longPress(map, 300f, 500f, 350f, 550f)
        assertEquals(listOf(3, true), listOf(model.waypoints.size, model.waypoints[1] != before[1]))
        // This button takes back the last point, leaving a and b.
        fragment.binding.autocompleteFab.performClick()
        val (a, b) = model.waypoints.toList()
        assertEquals(2, model.waypoints.size)

        menu(R.id.miSplit)
        confirmPicker()
        // Split inserts the centre of the bounds of a and b between them. Merge then takes it out
        // again, and Reverse swaps the two.
        assertEquals(listOf(a, LatLngBounds.builder().include(a).include(b).build().center, b), model.waypoints)
        menu(R.id.miMerge)
        confirmPicker()
        assertEquals(listOf(a, b), model.waypoints)
        menu(R.id.miReverse)
        assertEquals(listOf(b, a), model.waypoints)

        menu(R.id.miTravelMode)
        val modes = ShadowDialog.getLatestDialog() as AlertDialog
        // The first mode in the list is driving.
        modes.listView.performItemClick(modes.listView, 0, 0)
        settle()
        assertEquals("driving", model.travelMode)
        // Permission is granted before the item so the map's location layer can be turned on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        menu(R.id.miMyLocation)
        assertTrue(model.map!!.isMyLocationEnabled)
        menu(R.id.miHelp)
        assertEquals(app.getString(R.string.help_instructions), materialText())
        material().dismiss()

        // Preview in the step view, then back to the map.
        fragment.binding.routeFab.performClick()
        settle()
        assertEquals(R.id.stepFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        settle()
        // The fragment is a new MapFragment, yet the Clear check reads model from the first one.
        // Both therefore share one view model, here holding two markers.
        val back = screen as MapFragment
        assertEquals(2, back.mapViewModel.markers.size)
        back.binding.clearFab.performClick()
        settle()
        material().getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(0, model.waypoints.size)

        // Undo of the only point leaves the map and its menu as Clear does.
        back.binding.mapFab.performClick()
        settle()
        back.binding.autocompleteFab.performClick()
        settle()
        val menu = activity.findViewById<Toolbar>(R.id.mainToolbar).menu
        assertEquals(listOf(0, 0, null, false, false), listOf(model.waypoints.size, model.markers.size, model.polyline,
            menu.findItem(R.id.miClear).isVisible, menu.findItem(R.id.miOpenInMaps).isVisible))
    }

    /** The device's geocoder, answering each point with its own address. */
    @Implements(Geocoder::class)
    class PointGeocoder {
        /**
         * Robolectric calls this in place of Geocoder.getFromLocation. It returns one address
         * whose first line is address(point), whatever maxResults is.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { setAddressLine(0, address(LatLng(latitude, longitude))) })

        companion object {
            // Uses a fixed US locale so the decimal separator is a point; LatLng(1.5, 2.25) gives
            // "1.50000 2.25000".
            fun address(point: LatLng) = String.format(Locale.US, "%.5f %.5f", point.latitude, point.longitude)
        }
    }

    /**
     * Runs with PointGeocoder so the saved from and to can be predicted from the waypoints.
     */
    @Test
    @Config(shadows = [PointGeocoder::class])
    fun saveARouteThenEditAndSaveItAgain() {
        var fragment = openMap()
        menu(R.id.miSave)
        assertEquals(app.getString(R.string.route_not_created_for_save), materialText())
        material().dismiss()

        longPress(mapView(fragment), 100f, 100f)
        longPress(mapView(fragment), 300f, 500f)
        menu(R.id.miSave)
        // The proposed title contains the current year.
        assertTrue(material().getInputField().text.contains(Calendar.getInstance().get(Calendar.YEAR).toString())) // the date
        material().getInputField().setText("Lake walk")
        material().getActionButton(WhichButton.POSITIVE).performClick()
        // Polls up to 100 times, one 50 ms round each, until the list is current. It does not fail
        // by itself if the list never appears.
        fun awaitList() = repeat(100) { if (nav.currentDestination!!.id != R.id.listFragment) settle(50) }
        awaitList()
        // single() fails unless exactly one route is stored.
        val saved = io { RoutesDatabaseHolder.getDatabase(app).routeDao().getAll() }.single()
        val (first, second) = saved.waypoints.map { PointGeocoder.address(it) }
        // from and to are the addresses of the first and last waypoints.
        assertEquals(listOf("Lake walk", 2, first, second), listOf(saved.title, saved.waypoints.size, saved.from, saved.to))
        assertTrue(app.getFileStreamPath(saved.screenshotFileName!!).length() > 0)

        // Passing the saved id as a string opens that route for editing. Its points load
        // asynchronously, so the test waits up to 50 rounds for both.
        fragment = openMap(saved.id.toString())
        repeat(50) { if (fragment.mapViewModel.waypoints.size < 2) settle(50) }
        // A third point becomes the new end of the route.
        longPress(mapView(fragment), 200f, 300f)
        // With the location dot on and the map squeezed to no height, the snapshot comes back null.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        menu(R.id.miMyLocation)
        val googleMap = fragment.mapViewModel.map!!
        mapView(fragment).layoutParams = mapView(fragment).layoutParams.apply { height = 0 }
        settle()
        menu(R.id.miSave)
        // The title is prefilled from the stored route.
        assertEquals("Lake walk", material().getInputField().text.toString())
        material().getActionButton(WhichButton.POSITIVE).performClick()
        awaitList()
        val again = io { RoutesDatabaseHolder.getDatabase(app).routeDao().getAll() }.single() // updated, not added
        // The addresses are those of the waypoints saved now, the third point being the new end; the
        // old screenshot stays and the location dot is back.
        assertEquals(listOf(saved.id, 3, first, PointGeocoder.address(again.waypoints[2]), saved.screenshotFileName, true),
            listOf(again.id, again.waypoints.size, again.from, again.to, again.screenshotFileName, googleMap.isMyLocationEnabled))
    }
}
