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
import org.junit.Assert.assertNotEquals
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
        context.openFileOutput("shot.jpeg", 0).use { it.write(byteArrayOf(1, 2, 3)) }
        runBlocking(Dispatchers.IO) {
            dao.insert(Route("Shot", listOf(LatLng(1.0, 2.0)), "walking", "A", "B", "shot.jpeg", 5))
            // Saved without a map, so without a screenshot (S-3).
            dao.insert(Route("Bare", listOf(LatLng(3.0, 4.0)), timestamp = 6))
        }
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.action_manage_routes)
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // Picks the document in the picker the button opens and waits for the message.
        fun pick(button: Int, file: File): String? {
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

        val zip = File(context.cacheDir, "routes.zip")
        assertEquals(context.getString(R.string.export_successful), pick(R.id.exportButton, zip))
        ZipFile(zip).use { assertEquals(listOf("routes.json", "screenshots/shot.jpeg"), it.entries().toList().map { e -> e.name }) }

        assertEquals(context.getString(R.string.import_successful), pick(R.id.importButton, zip))
        val routes = runBlocking(Dispatchers.IO) { dao.getAll() }.sortedBy { it.id }
        assertEquals(listOf("Shot", "Bare", "Shot", "Bare"), routes.map { it.title })
        assertEquals(listOf(1L, 2L, 3L, 4L), routes.map { it.id })
        // The imported screenshot clashed with the one in place, so it was stored under a new name.
        val copy = routes[2].screenshotFileName!!
        assertNotEquals("shot.jpeg", copy)
        assertEquals(listOf<Byte>(1, 2, 3), context.openFileInput(copy).readBytes().toList())
        assertEquals(routes[0].copy(screenshotFileName = copy, id = 3), routes[2])

        assertEquals(context.getString(R.string.import_failure), pick(R.id.importButton, File(context.cacheDir, "none.zip")))
    }
}
