/*
 * Runs a full export and import through the manage routes screen. It seeds routes and screenshot
 * files in internal storage, presses the export and import buttons, and answers each document
 * picker with a file Uri. Each run's outcome is read from the toast it shows. The zip entries, the
 * stored rows and the copied screenshot bytes are then checked.
 */
package eu.zensarix.android.routeplanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.routes.RoutesDatabaseHolder
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class ManageRoutesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    @After
    fun closeDatabase() = closeRoutesDatabase()

    @Test
    fun userExportsRoutesToAZipAndImportsItBack() {
        val dao = RoutesDatabaseHolder.getDatabase(context).routeDao()
        // Each screenshot has its own bytes, so the copies the import makes can be matched to
        // their source.
        context.openFileOutput("shot.jpeg", 0).use { it.write(byteArrayOf(1, 2, 3)) }
        context.openFileOutput("lake.jpeg", 0).use { it.write(byteArrayOf(4, 5, 6)) }
        // Inserted in this order, the routes get ids 1 to 3.
        runBlocking(Dispatchers.IO) {
            dao.insert(Route("Shot", listOf(LatLng(1.0, 2.0)), "walking", "A", "B", "shot.jpeg", 5))
            // Saved without a map, so without a screenshot.
            dao.insert(Route("Bare", listOf(LatLng(3.0, 4.0)), timestamp = 6))
            dao.insert(Route("Lake", listOf(LatLng(5.0, 6.0)), screenshotFileName = "lake.jpeg", timestamp = 7))
        }
        // Frames wait for the looper; the menu item opens the manage screen, and five 100 ms idles
        // let it appear.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.action_manage_routes)
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // Picks the document in the picker the button opens and waits for the message.
        fun pick(button: Int, file: File): String? {
            // Old toasts are cleared so only this run's message counts. The picker's intent is
            // answered with RESULT_OK and the file's Uri. The looper then advances in 20 ms steps,
            // up to 200 times, until a toast appears; pick returns null if none does.
            ShadowToast.reset()
            activity.findViewById<android.view.View>(button).performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (ShadowToast.getLatestToast() != null) return ShadowToast.getTextOfLatestToast()
                Thread.sleep(20)
            }
            return null
        }

        // This cache path is handed to the export as the chosen document.
        val zip = File(context.cacheDir, "routes.zip")
        assertEquals(context.getString(R.string.export_successful), pick(R.id.exportButton, zip))
        // The archive holds the route JSON first, then one entry per screenshot in route order;
        // Bare adds none.
        ZipFile(zip).use { assertEquals(listOf("routes.json", "screenshots/shot.jpeg", "screenshots/lake.jpeg"), it.entries().toList().map { e -> e.name }) }

        assertEquals(context.getString(R.string.import_successful), pick(R.id.importButton, zip))
        // The import appends copies instead of replacing rows, so ids 4 to 6 hold Shot, Bare and
        // Lake again.
        val routes = runBlocking(Dispatchers.IO) { dao.getAll() }.sortedBy { it.id }
        assertEquals(listOf("Shot", "Bare", "Lake", "Shot", "Bare", "Lake"), routes.map { it.title })
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), routes.map { it.id })
        // The imported screenshots clashed with those in place, so each was stored under a new name of its own.
        val copy = routes[3].screenshotFileName!!
        assertEquals(listOf(false, false), listOf("shot.jpeg", "lake.jpeg").map { it == copy || it == routes[5].screenshotFileName })
        assertEquals(listOf(listOf<Byte>(1, 2, 3), listOf<Byte>(4, 5, 6)),
            listOf(copy, routes[5].screenshotFileName!!).map { context.openFileInput(it).readBytes().toList() })
        // Apart from id and screenshot name, the imported Shot equals the original in every field
        // that data-class equality compares.
        assertEquals(routes[0].copy(screenshotFileName = copy, id = 4), routes[3])

        // A file that does not exist ends in the failure toast.
        assertEquals(context.getString(R.string.import_failure), pick(R.id.importButton, File(context.cacheDir, "none.zip")))
    }
}
