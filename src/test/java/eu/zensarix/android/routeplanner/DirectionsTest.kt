/*
 * Robolectric tests for Google Maps direction URLs, for the step pickers shown when a route does
 * not fit in one URL, and for when the rating prompt appears. Expected URLs are built with p,
 * which writes a point with an encoded comma, and url, which adds the directions prefix. The
 * picker test runs getDirections in a coroutine and answers each dialog it opens in turn.
 */
package eu.zensarix.android.routeplanner

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.directions.DirectionsResult
import app.routeplanner.handlers.StepPicker
import app.routes.ActivityTracker
import app.routes.GoogleMapsService
import app.routes.MapLocationTracker
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.model.RouteDef
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference
import java.time.Duration

/** The Google Maps URL rules of GoogleMapsService, its pickers, and the rating prompt's schedule. */
@RunWith(RobolectricTestRunner::class)
class DirectionsTest {
    /**
     * Thirteen points whose latitude and longitude both equal their index, so each point is easy
     * to spot in a URL.
     */
    private val points = (0..12).map { LatLng(it.toDouble(), it.toDouble()) }
    /**
     * p(3) gives "3.0%2C3.0".
     */
    private fun p(i: Int) = "$i.0%2C$i.0"
    private fun url(query: String) = "https://www.google.com/maps/dir/?api=1&$query"

    /**
     * lastLatLng is static, so it is reset after every test to keep live URLs from leaking into
     * other tests.
     */
    @After
    fun forget() = closeRoutesDatabase().also { MapLocationTracker.lastLatLng = null }

    @Test
    fun urlsCarryOriginDestinationWaypointsStepsAndRanges() = with(GoogleMapsService) {
        val def = RouteDef(points.take(4), "walking", false)
        // First point is the origin, last is the destination, and the middle ones are waypoints
        // joined by %7C.
        assertEquals(url("origin=${p(0)}&destination=${p(3)}&travelmode=walking&waypoints=${p(1)}%7C${p(2)}"), def.buildUrl(false))
        // The transit URL carries no waypoints.
        assertEquals(url("origin=${p(0)}&destination=${p(3)}&travelmode=transit"), def.copy(travelMode = "transit").buildUrl(false))
        // With true and two points the origin is left out and point 0 becomes a waypoint.
        assertEquals(url("destination=${p(1)}&travelmode=walking&waypoints=${p(0)}"), def.withWaypoints(points.take(2)).buildUrl(true))
        assertEquals(null, def.withWaypoints(emptyList()).buildUrl(false))
        // Step 1 runs from point 1 to point 2.
        assertEquals(url("origin=${p(1)}&destination=${p(2)}&travelmode=walking"), def.buildUrlForStep(1))
        // Range (1, 2) covers steps 1 and 2: origin 1, waypoint 2, destination 3.
        assertEquals(url("origin=${p(1)}&destination=${p(3)}&travelmode=walking&waypoints=${p(2)}"), def.buildUrlForRange(1, 2))

        // Live: from the last known location, or with no origin while it is unknown.
        val live = def.copy(liveMode = true)
        // With no known location the live URL has no origin.
        assertEquals(url("destination=${p(2)}&travelmode=walking"), live.buildUrlForStep(2))
        MapLocationTracker.lastLatLng = LatLng(9.0, 9.0)
        assertEquals(url("origin=${p(9)}&destination=${p(2)}&travelmode=walking"), live.buildUrlForStep(2))
        // Live URL: the known location is the origin, the last point the destination, and point 0
        // a waypoint.
        assertEquals(url("origin=${p(9)}&destination=${p(1)}&travelmode=walking&waypoints=${p(0)}"), buildLiveUrl(points.take(2), live))
    }

    @Test
    fun pickersChooseTheStepsOfLongAndTransitRoutes() {
        val fragment = ListHost.list(ListHost.launch())
        fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)) // frames need the clock
        // Each pick answers one dialog: null presses cancel, and a number sets the picker and
        // presses OK.
        fun open(def: RouteDef, vararg picks: Int?): DirectionsResult? {
            var result: DirectionsResult? = null
            // Launched in the fragment's scope, so getDirections can suspend while its dialogs
            // wait for the answers below.
            fragment.lifecycleScope.launch { result = GoogleMapsService.getDirections(def, fragment, null) }
            for (pick in picks) {
                idle()
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                pick?.let { findPicker(dialog.window!!.decorView)!!.value = it }
                dialog.getButton(if (pick == null) AlertDialog.BUTTON_NEGATIVE else AlertDialog.BUTTON_POSITIVE).performClick()
            }
            idle()
            return result
        }

        assertEquals(DirectionsResult(null, R.string.maps_not_installed), open(RouteDef(points, "walking", false)))
        ListHost.installMaps()
        // 13 points: start at the 3rd entry, then the 10th of those left: the last that fits in 11.
        val long = open(RouteDef(points, "walking", false), 2, 9)!!.intent!!
        assertEquals("com.google.android.apps.maps", long.`package`)
        // Points 2 to 12 are eleven: an origin, nine waypoints and a destination.
        assertEquals(url("origin=${p(2)}&destination=${p(12)}&travelmode=walking&waypoints=" + (3..11).joinToString("%7C") { p(it) }),
            long.dataString)
        // Cancelling the first picker gives a null result.
        assertEquals(null, open(RouteDef(points, "walking", false), null))
        // Transit with more than two points opens one step, to the destination picked.
        assertEquals(url("origin=${p(1)}&destination=${p(2)}&travelmode=transit"),
            open(RouteDef(points.take(3), "transit", false), 1)!!.intent!!.dataString)
    }

    /**
     * Depth-first search that returns the first StepPicker in the view tree.
     */
    private fun findPicker(view: View): StepPicker? = view as? StepPicker
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findPicker(g.getChildAt(it)) } }

    @Test
    fun ratingPromptComesOnTheSecondLaunchAndEveryFourthAfter() {
        val activity = ListHost.launch()
        val prompted = (1..10).filter { n ->
            val before = ShadowDialog.getShownDialogs().size
            // A fresh tracker for each launch count n; n counts as prompted when the number of
            // shown dialogs grows.
            ActivityTracker(WeakReference(activity)).apply { launchCount = n }.showRatingPromptIfNecessary()
            ShadowDialog.getShownDialogs().size > before
        }
        // The second launch, then every fourth after it, gives 2, 6 and 10 within 1..10.
        assertEquals(listOf(2, 6, 10), prompted)
    }
}
