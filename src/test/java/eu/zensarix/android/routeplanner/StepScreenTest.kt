/*
 * Robolectric tests of the step-by-step directions screen, driven through the navigation, buttons,
 * menus and dialogs that MapStepScreens gives access to. They also test the step rules of
 * RouteDef, StepViewModel and StepPicker on their own. The screen test stores one route of five
 * points, registers a fake Google Maps activity for https links and opens StepFragment on it. It
 * then follows the web view URL, the step index and the title as steps change, until editing hands
 * over to MapFragment at the chosen step.
 */
package eu.zensarix.android.routeplanner

import android.content.*
import androidx.preference.PreferenceManager
import app.routeplanner.handlers.StepPicker
import app.routeplanner.viewmodel.StepViewModel
import app.routes.RoutesDatabaseHolder
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.model.RouteDef
import eu.zensarix.android.routeplanner.ui.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Step-by-step directions, and the step rules beneath it. */
@RunWith(RobolectricTestRunner::class)
class StepScreenTest : MapStepScreens() {
    /**
     * Five points make four steps between waypoints, or five in live mode.
     */
    private val points = listOf(LatLng(1.0, 1.0), LatLng(2.0, 2.0), LatLng(3.0, 3.0), LatLng(4.0, 4.0), LatLng(5.0, 5.0))

    @Test
    fun followARouteStepByStep() {
        // single() needs this route to be the only row stored.
        val id = io { RoutesDatabaseHolder.getDatabase(app).routeDao().run { insert(Route("Tour", points, "walking")); getAll().single().id } }
        // Google Maps is installed.
        val maps = ComponentName("com.google.android.apps.maps", "Maps")
        // Registering Maps as a handler of https VIEW intents lets the cancel button's hand-off
        // resolve to its package.
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(app.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        // As the list opens a saved route in the app.
        nav.navigate(ListFragmentDirections.actionListFragmentToStepFragment(RouteDef(points, "walking", false), id.toString()))
        settle()
        val fragment = screen as StepFragment
        val web = shadowOf(fragment.binding.webView)
        // Step 1 runs from the first point to the second; the commas are URL-encoded as %2C.
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("https://www.google.com/maps/dir/?api=1&origin=1.0%2C1.0&destination=2.0%2C2.0&travelmode=walking"))
        assertTrue(web.lastLoadedUrl.endsWith("&hl=en"))

        // The tutorial, hidden for good.
        material().getActionButton(WhichButton.NEUTRAL).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hide_tutorial_step_view", false))

        // Two nexts and a finish leave index 1, titled Step 2 / 4 and loading the second leg.
        fragment.binding.nextButton.performClick()
        fragment.binding.nextButton.performClick()
        fragment.binding.finishButton.performClick()
        settle()
        assertEquals(1, fragment.viewModel.stepIndex)
        assertTrue(web.lastLoadedUrl.contains("origin=2.0%2C2.0&destination=3.0%2C3.0"))
        assertEquals("Step 2 / 4", activity.title.toString())

        // The jump picker offers every step but the current one.
        fragment.binding.backButton.performClick()
        settle()
        val stepPicker = find(picker().window!!.decorView, StepPicker::class.java) as StepPicker
        // Index 1 is current, so its label 2 is left out.
        assertArrayEquals(arrayOf("1", "3", "4"), stepPicker.displayedValues)
        // Position 2 among labels 1, 3 and 4 is label 4, which is index 3.
        stepPicker.value = 2
        picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(3, fragment.viewModel.stepIndex)

        menu(R.id.enableLiveMode)
        // Live mode returns to index 0 and counts five steps, one to each waypoint.
        assertEquals(listOf(true, 0, 5), listOf(fragment.viewModel.isLiveMode, fragment.viewModel.stepIndex, fragment.viewModel.stepCount))

        fragment.binding.cancelButton.performClick()
        settle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.google.android.apps.maps", opened.`package`)
        // In live mode step 0 leads to the first waypoint.
        assertTrue(opened.dataString!!, opened.dataString!!.contains("destination=1.0%2C1.0"))

        menu(R.id.miHelp)
        assertEquals(app.getString(R.string.step_help_instructions), materialText())
        material().dismiss()

        // The route is edited from the step shown: step 3, which the map starts at.
        fragment.binding.backButton.performClick()
        settle()
        (find(picker().window!!.decorView, StepPicker::class.java) as StepPicker).value = 1
        picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        menu(R.id.miEditStep)
        assertEquals(R.id.mapFragment, nav.currentDestination!!.id)
        val map = screen as MapFragment
        // Polls up to 40 times until the map's waypoints arrive.
        repeat(40) { if (map.mapViewModel.waypoints.isEmpty()) settle(50) }
        assertEquals(listOf(points, 2), listOf(map.mapViewModel.waypoints, map.mapViewModel.selectedIndex))
    }

    @Test
    fun stepsRunBetweenWaypointsOrToEachInLiveMode() {
        // Here lastStep is stepCount minus one: 4 and 3 between waypoints, 5 and 4 in live mode.
        assertEquals(listOf(4, 3), RouteDef(points, "walking", false).let { listOf(it.stepCount, it.lastStep) })
        assertEquals(listOf(5, 4), RouteDef(points, "walking", true).let { listOf(it.stepCount, it.lastStep) })

        val model = StepViewModel(app)
        assertEquals(1, model.stepCount) // no route yet
        model.routeDef = RouteDef(points.take(3), "walking", false)
        // Three points give two steps, so going back from index 0 lands on 1, and going forward
        // from 1 returns to 0.
        model.previousStep()
        assertEquals(1, model.stepIndex) // wraps round to the last step
        model.nextStep()
        assertEquals(0, model.stepIndex)
    }

    @Test
    fun stepPickerLeavesOutExcludedStepsAndStartsAtFrom() {
        // Excluding index 1 drops label 2; from is an index, so from = 3 selects label 4 at
        // position 2.
        val picker = StepPicker(app, 5, listOf(1), from = 3)
        assertArrayEquals(arrayOf("1", "3", "4", "5"), picker.displayedValues)
        assertEquals(2, picker.value)
        // With showFromEveryLocation two steps read 2 and 3, not 1 and 2.
        assertArrayEquals(arrayOf("2", "3"), StepPicker(app, 2, showFromEveryLocation = true).displayedValues)
    }
}
