/*
 * Exercises the route list screen end to end under Robolectric. Each test seeds the routes
 * database, launches MainActivity through ListHost, and then acts only through views, toolbar
 * items and dialogs, as a user would. The choreographer is paused and database work runs on other
 * threads, so every action is followed by settle. settle advances the main looper in 50 ms steps
 * and gives background threads real time until a condition holds. rows reads the bound list items
 * back in adapter order, and the dialog helpers act on the latest MaterialDialog.
 */
package eu.zensarix.android.routeplanner

import android.content.*
import android.location.Address
import android.os.Looper.getMainLooper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.*
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.test.core.app.ApplicationProvider
import app.databinding.RouteListItemBindingImpl
import app.routeplanner.handlers.RouteListAdapter
import app.routes.MapPreference
import app.routes.RoutesDatabaseHolder
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.ui.ListFragment
import eu.zensarix.android.routeplanner.ui.MainActivity
import eu.zensarix.android.routeplanner.ui.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** MainActivity as the start host launches it, its list screen, and Google Maps installed. */
object ListHost {
    /**
     * Returns MainActivity after setup() has taken it through create, start, resume and visible.
     * The choreographer is paused before the build so that even the first frames wait for the test
     * to idle the looper.
     */
    fun launch(): MainActivity {
        ShadowChoreographer.setPaused(true) // frames run only as the clock advances
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The list is the nav host's primary navigation fragment, so this cast holds only while the
     * list is the current destination. Right after launch that is the start destination.
     */
    fun list(activity: MainActivity) = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        as NavHostFragment).childFragmentManager.primaryNavigationFragment as ListFragment

    /**
     * Registers an activity in the Maps package that answers https VIEW intents in the default
     * category. The package manager can then resolve a directions link to that package instead of
     * finding no handler.
     */
    fun installMaps() {
        val maps = ComponentName("com.google.android.apps.maps", "Maps")
        val pm = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
        pm.addActivityIfNotPresent(maps)
        pm.addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }
}

/** The list screen, driven through MainActivity as a user drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ListScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var activity: MainActivity
    private lateinit var list: ListFragment
    /**
     * A getter, so each use asks RoutesDatabaseHolder again and gets whatever database instance is
     * current at that moment.
     */
    private val dao get() = RoutesDatabaseHolder.getDatabase(context).routeDao()

    @Before @After
    fun closeDatabase() = closeRoutesDatabase()

    /**
     * Runs up to 50 rounds of 50 ms looper time. It returns as soon as until holds; that return
     * leaves settle because repeat is inline. The 20 ms real sleep lets IO coroutines and database
     * threads finish between rounds. With the default condition all 50 rounds run, which shows
     * that nothing more happens. With { true } it is a single 50 ms step.
     */
    private fun settle(until: () -> Boolean = { false }) = repeat(50) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
        if (until()) return
        Thread.sleep(20)
    }

    /**
     * Rows are inserted before the activity starts, so the first load already contains them.
     * launch then waits until the RecyclerView has one child per route; with no routes that holds
     * after the first round.
     */
    private fun launch(vararg routes: Route) {
        runBlocking(Dispatchers.IO) { dao.insertAll(routes.toList()) }
        activity = ListHost.launch()
        list = ListHost.list(activity)
        settle { list.binding.list.childCount == routes.size }
        shadowOf(activity).clearNextStartedActivities() // the location permission request
    }

    /**
     * Each number becomes a point with equal latitude and longitude, so route("Trip", 1.0, 3.0,
     * 5.0) is (1,1), (3,3), (5,5). All routes share walking mode and timestamp 1000.
     */
    private fun route(title: String, vararg at: Double, from: String? = null, to: String? = null) =
        Route(title, at.map { LatLng(it, it) }, "walking", from, to, timestamp = 1000L)
    private fun stored() = runBlocking(Dispatchers.IO) { dao.getAll() }.map { it.title to it.from }
    /**
     * Child views are sorted by adapter position, so rows()[i] is the item at position i whatever
     * order the views are attached in. Bindings are looked up again on every call.
     */
    private fun rows() = (0 until list.binding.list.childCount).map { list.binding.list.getChildViewHolder(list.binding.list.getChildAt(it)) }
        .sortedBy { it.adapterPosition }.map { (it as RouteListAdapter.RouteViewHolder).binding as RouteListItemBindingImpl }

    private fun titles() = rows().map { it.nameText.text.toString() }
    private fun menu(id: Int) = activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(id)
    private fun click(id: Int) = shadowOf(activity).clickMenuItem(id).also { settle { true } }
    private fun View.tap() = performClick().also { settle { true } }

    /**
     * These helpers act on the latest dialog shown, so a test must read or answer a dialog before
     * another one opens.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun dialogText(id: Int) = dialog().findViewById<TextView>(id).text.toString()
    private fun answer(button: WhichButton) = dialog().getActionButton(button).performClick().also { settle { true } }

    /**
     * Location is granted before launch so the app may take the simulated fix later in the test.
     */
    @Test
    fun startShowsToolbarNavHostAndTheEmptyList() {
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        launch()
        assertEquals("Routes", activity.findViewById<Toolbar>(R.id.mainToolbar).title)
        assertEquals(R.id.listFragment, list.findNavController().currentDestination?.id)
        // With no routes the empty hint shows and the search item stays in the toolbar.
        assertTrue(list.binding.emptyHint.isShown && menu(R.id.miSearchList).isVisible)
        // a fix from the device becomes the app's last known position
        app.routes.MapLocationTracker.lastLatLng = null
        // lastLatLng was cleared just before, so the final assertion passes only if this simulated
        // GPS fix was delivered and stored.
        val fix = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 52.0; longitude = 4.0 }
        shadowOf(context.getSystemService(android.location.LocationManager::class.java)).simulateLocation(fix)
        settle { app.routes.MapLocationTracker.lastLatLng != null }
        assertEquals(LatLng(52.0, 4.0), app.routes.MapLocationTracker.lastLatLng)
    }

    @Test
    fun rowsShowRoutesFillMissingAddressesAndExpand() {
        launch(route("Walk", 0.0, 0.01, from = "Here", to = "There"), route("Ride", 1.0, 1.01))
        // Walk is inserted first, yet Ride is listed first, so the later-inserted route heads the
        // list.
        assertEquals(listOf("Ride", "Walk"), titles())
        // Nothing found: the route is not written, so the list does not reload without end.
        var reloads = 0
        // observeForever delivers the current value at once, which is the single counted emission.
        // The full 50-round settle that follows would raise the count if the lookups made the list
        // reload.
        list.mainViewModel.routes.observeForever { reloads++ }
        settle()
        assertEquals(1, reloads)

        // From here every reverse lookup answers "1 Main St".
        shadowOf(list.mainViewModel.geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "1 Main St") }))
        // After the reload this insert causes, Hike and Ride, which have no start address, show
        // and store the looked-up one. Walk keeps its own Here and There.
        runBlocking(Dispatchers.IO) { dao.insert(route("Hike", 2.0)) }
        settle { titles().size == 3 && rows()[1].startText.text.toString() == "1 Main St" }
        assertEquals(listOf("1 Main St", "1 Main St"), rows().take(2).map { it.startText.text.toString() })
        assertTrue("Ride" to "1 Main St" in stored())
        val walk = rows()[2]
        assertEquals(listOf("Walk", "Here", "There"), listOf(walk.nameText, walk.startText, walk.noteText).map { it.text.toString() })
        // The distance is shown in feet under Robolectric's default US locale.
        assertTrue(walk.distanceText.text.endsWith(" ft") && walk.dateText.text.isNotEmpty())

        walk.deleteButton.tap() // the expand arrow (rows are rebound, so read them again)
        // Only the third row, Walk, shows its table and edit button.
        assertEquals(listOf(false, false, true), rows().map { it.routeTable.isShown && it.editButton.isShown })
        rows()[2].editButton.tap() // and collapse
        assertFalse(rows()[2].routeTable.isShown)
    }

    @Test
    fun searchFindsByTitleSaysWhenNothingMatchesAndClears() {
        launch(route("Morning walk", 0.0), route("Evening ride", 1.0))
        // Opens search from the toolbar, types the query and sends the keyboard's search action.
        // It waits for a single result, so a query with no match runs all 50 rounds.
        fun search(query: String) = with(list.binding.searchInput.searchEdit) {
            click(R.id.miSearchList)
            setText(query)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            settle { titles().size == 1 }
        }
        // "WALK" finding "Morning walk" shows that the title match ignores case. An active search
        // swaps the search item for the clear item.
        search("WALK")
        assertEquals(listOf("Morning walk"), titles())
        assertTrue(menu(R.id.miClearSearchList).isVisible && !menu(R.id.miSearchList).isVisible)

        // "bus" matches neither title, so the user is told in a dialog, which is dismissed before
        // clearing.
        search("bus")
        assertEquals(context.getString(R.string.no_results_found), dialogText(R.id.md_text_message))
        answer(WhichButton.POSITIVE)

        click(R.id.miClearSearchList)
        settle { titles().size == 2 }
        assertEquals(2, titles().size)
    }

    @Test
    fun routesAreDeletedByButtonSwipeAndEditModeAfterConfirmation() {
        launch(route("A", 0.0), route("B", 1.0), route("C", 2.0), route("D", 3.0))
        fun left() = stored().map { it.first }.sorted()

        // Rows read newest first, so rows()[0] is D and A, B, C remain. The list then reads C, B,
        // A, and the swipe on position 1 removes B.
        rows()[0].deleteButton2.tap()
        assertEquals("Delete 1 route?", dialogText(R.id.md_text_title))
        answer(WhichButton.POSITIVE)
        settle { titles().size == 3 }
        assertEquals(listOf("A", "B", "C"), left())

        // A right swipe, as ItemTouchHelper reports it.
        (ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(list.binding.list.getItemDecorationAt(0)) as ItemTouchHelper.Callback)
            .onSwiped(list.binding.list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.RIGHT)
        // The swipe reaches the callback through ItemTouchHelper's private mCallback. That field
        // is read from the list's first item decoration, which is where the helper attaches
        // itself. The swipe asks for the same confirmation as the button.
        settle { true }
        answer(WhichButton.POSITIVE)
        settle { titles().size == 2 }
        assertEquals(listOf("A", "C"), left())

        // Edit mode shows the delete item and a checkbox on every row. Deleting with nothing
        // checked gives a message instead of a confirmation.
        click(R.id.miEditList)
        assertTrue(menu(R.id.miDelete).isVisible && rows()[0].checkBox.isShown)
        click(R.id.miDelete)
        assertEquals(context.getString(R.string.delete_none_selected), dialogText(R.id.md_text_message))
        answer(WhichButton.POSITIVE)
        // With C and A left, row 1 is A.
        rows()[1].checkBox.performClick()
        click(R.id.miDelete)
        answer(WhichButton.NEGATIVE) // cancelling leaves edit mode
        assertFalse(menu(R.id.miDelete).isVisible)

        // Select all checks both remaining rows, so the title counts 2.
        click(R.id.action_select_all)
        click(R.id.miDelete)
        assertEquals("Delete 2 routes?", dialogText(R.id.md_text_title))
        answer(WhichButton.POSITIVE)
        settle { list.binding.emptyHint.isShown }
        assertTrue(left().isEmpty() && list.binding.emptyHint.isShown)
    }

    @Test
    fun directionsOpenInGoogleMapsWithRatingPromptOrInTheApp() {
        // The opening mode is stored and Maps registered before launch, so the link can resolve to
        // the Maps package.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putString("directions_opening_mode", "google_maps").commit()
        ListHost.installMaps()
        launch(route("Trip", 1.0, 3.0, 5.0))

        rows()[0].showOnMapButton.performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.android.apps.maps", opened.`package`)
        // The link takes the first point as origin, the last as destination and those between as
        // waypoints, with commas encoded as %2C. For example, (1,1), (3,3), (5,5) give origin
        // 1.0,1.0, destination 5.0,5.0 and waypoint 3.0,3.0.
        assertTrue(opened.dataString!!.endsWith("origin=1.0%2C1.0&destination=5.0%2C5.0&travelmode=walking&waypoints=3.0%2C3.0"))
        // The first opening shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())

        rows()[0].showOnMapButton.performClick() // the second launch asks for a rating
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(context.getString(R.string.rate_app_title), dialogText(R.id.md_text_title))
        answer(WhichButton.POSITIVE)

        // With in_app, tapping the row's divider opens the step screen in the app instead of
        // starting Maps.
        prefs.edit().putString("directions_opening_mode", "in_app").commit()
        rows()[0].divider.tap()
        assertEquals(R.id.stepFragment, list.findNavController().currentDestination?.id)
    }

    @Test
    fun settingsShowTheMapPreferences() {
        launch()
        click(R.id.action_settings) // from the list's menu
        // The settings activity is built from the intent the menu item started, so it gets
        // whatever extras the app put in it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        settle { true }
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.SettingsFragment
        val keys = MapPreference.values().map { it.lowerName() }
        // Comparing against the filtered list makes a failure name the keys that lack a
        // preference.
        assertEquals(keys, keys.filter { fragment.findPreference<androidx.preference.Preference>(it) != null })
        // what the user picks is what the app reads
        fragment.findPreference<androidx.preference.ListPreference>(MapPreference.DIRECTIONS_MODE.lowerName())!!.value = "live"
        // Setting a ListPreference's value persists it to the default shared preferences, where
        // AppSettings reads whether directions are live.
        assertTrue(app.routes.AppSettings(settings).isLiveDirections())
    }
}
