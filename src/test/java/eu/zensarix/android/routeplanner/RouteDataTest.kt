/*
 * Robolectric tests of the app's data layer. They cover the routes database from
 * RoutesDatabaseHolder, read through its DAO both as LiveData and by direct query, and a
 * hand-built version 1 file that must open with its row intact. They also cover the Moshi adapter
 * for JSON routes, RecordingRouteSettings parsing, and GeoUtils distance text and address filling.
 * The holder keeps one database in a static field, so every test first closes it and deletes the
 * routes file, then closes it again at the end, through closeRoutesDatabase. Room's change notices
 * reach the LiveData test only after the main looper is idled.
 */
package eu.zensarix.android.routeplanner

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.routes.AppSettings
import app.routes.RoutesDatabaseHolder
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.zensarix.android.routeplanner.model.RecordingRouteSettings
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.service.Converters
import eu.zensarix.android.routeplanner.service.RoutesDatabase
import geo.GeoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The routes table as the app opens it, its 1 -> 2 migration, the JSON of routes and settings, GeoUtils. */
@RunWith(RobolectricTestRunner::class)
class RouteDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun freshDatabase() {
        // Closing first matters: otherwise the holder would hand this test the previous test's
        // instance, still bound to the file deleted on the next line.
        closeRoutesDatabase()
        context.deleteDatabase("routes")
    }

    @After
    fun closeDatabase() = closeRoutesDatabase()

    /** Room refuses the main thread, so the DAO is called on IO as the app does. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * The fixed timestamp of 1000 lets routes built here compare equal to what the DAO returns,
     * whatever the default timestamp would have been.
     */
    private fun route(title: String, vararg points: LatLng) = Route(title, points.toList(), "walking", timestamp = 1000L)

    @Test
    fun daoInsertsListsFindsUpdatesAndDeletesRoutes() {
        val dao = RoutesDatabaseHolder.getDatabase(context).routeDao()
        // Latest list the LiveData delivered; null until the first delivery.
        var live: List<Route>? = null
        val liveData = dao.getAllLiveData()
        val observer = Observer<List<Route>> { live = it }
        // observeForever needs no lifecycle owner, so the observer has to be removed by hand at
        // the end.
        liveData.observeForever(observer)
        fun awaitLive(expected: List<String>) {
            // Polls up to 100 times, 20 ms apart, so about two seconds. Each round idles the main
            // looper, where LiveData delivers, and sleeps so the background invalidation can post.
            // On timeout the assert shows the last list seen.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (live?.map { it.title } == expected) return
                Thread.sleep(20)
            }
            assertEquals(expected, live?.map { it.title })
        }

        io { dao.insert(route("Home", LatLng(48.1, 11.5), LatLng(48.2, 11.6))) }
        io { dao.insertAll(listOf(route("Work", LatLng(1.0, 2.0)), route("Park", LatLng(3.0, 4.0)))) }
        // Home went in first yet comes last, although all three share timestamp 1000, so the list
        // runs newest insert first.
        awaitLive(listOf("Park", "Work", "Home"))
        val home = live!!.last()
        assertEquals(listOf(LatLng(48.1, 11.5), LatLng(48.2, 11.6)), home.waypoints)
        assertEquals(home, io { dao.findById(home.id.toString()) })
        // An unknown id gives null rather than an exception.
        assertNull(io { dao.findById("9999") })

        // Persisting a changed route (travel mode or re-save) keeps it, with the changes.
        home.title = "Home again"
        home.travelMode = "driving"
        io { dao.update(home) }
        awaitLive(listOf("Park", "Work", "Home again"))
        assertEquals("driving", io { dao.findById(home.id.toString()) }!!.travelMode)

        // live.first() is Park here, so only Work remains.
        io { dao.deleteByIds(listOf(home.id, live!!.first().id)) }
        awaitLive(listOf("Work"))
        assertEquals(listOf("Work"), io { dao.getAll() }.map { it.title })
        liveData.removeObserver(observer)
    }

    @Test
    fun version1DatabaseIsMigratedWithItsRowsKept() {
        // Same name as the holder opens; the databases folder may not exist yet in a fresh
        // Robolectric app, hence mkdirs.
        val file = context.getDatabasePath("routes").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `route_table` (`title` TEXT NOT NULL, `waypoints` TEXT NOT NULL, `from` TEXT, `to` TEXT, `screenshotFileName` TEXT, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("INSERT INTO route_table (title, waypoints, `from`, `to`, screenshotFileName, timestamp) VALUES ('Old', '1.5,2.5;3.0,4.0', 'A', 'B', 'old.jpeg', 42)")
            // Version 1 makes Room run the 1 to 2 migration on open; this table has no travel mode
            // column.
            db.version = 1
        }

        val dao = RoutesDatabaseHolder.getDatabase(context).routeDao()

        // The old row keeps id 1 and a null travel mode, and its text '1.5,2.5;3.0,4.0' reads as
        // two lat,lng pairs split at the semicolon.
        assertEquals(listOf(Route("Old", listOf(LatLng(1.5, 2.5), LatLng(3.0, 4.0)), null, "A", "B", "old.jpeg", 42, 1)),
            io { dao.getAll() })
        io { dao.insert(route("New", LatLng(0.0, 0.0))) }
        // AUTOINCREMENT gives the next insert id 2, and its travel mode is stored in the migrated
        // schema.
        assertEquals("walking", io { dao.findById("2") }!!.travelMode)
    }

    @Test
    fun backupJsonTakesDefaultsAndNeedsTitleAndWaypoints() {
        // The adapter the backup writes routes.json with (RouteBackupController.routesAdapter).
        val adapter: JsonAdapter<List<Route>> = Moshi.Builder().add(Converters()).build()
            .adapter(Types.newParameterizedType(List::class.java, Route::class.java))
        // The unknown key is skipped, absent fields take Route's defaults, and the waypoints
        // string goes through Converters.
        val sparse = adapter.fromJson("""[{"title":"T","waypoints":"1.0,2.0","unknown":3}]""")!!.single()
        // The timestamp is copied from the parsed route, so the check holds whatever default it
        // took.
        assertEquals(Route("T", listOf(LatLng(1.0, 2.0)), timestamp = sparse.timestamp), sparse)
        // A missing or null title is rejected even with waypoints present.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""[{"waypoints":""}]""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""[{"title":null,"waypoints":""}]""") }
    }

    @Test
    fun recordingSettingsFallBackToDefaults() {
        // Only minimumStillDistance changes, and it is filled from the key minBearingDiff; every
        // other field keeps its default.
        assertEquals(RecordingRouteSettings(minimumStillDistance = 7), RecordingRouteSettings.parse("""{"minBearingDiff":7}"""))
        // Null and unparseable text both fall back to defaults instead of throwing.
        assertEquals(RecordingRouteSettings(), RecordingRouteSettings.parse(null))
        assertEquals(RecordingRouteSettings(), RecordingRouteSettings.parse("not json"))
    }

    @Test
    fun distancesAreFormattedInTheChosenUnits() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val legs = listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.01), LatLng(0.0, 0.02))
        // commit, not apply, so the choice is written before AppSettings is built on the next
        // line.
        prefs.edit().putString("units", "metric").commit()
        val metric = AppSettings(context)
        // Below a kilometre the distance stays in whole metres; 1500 m becomes 1.5 km with one
        // decimal.
        assertEquals("999 m", GeoUtils.formatDistance(999f, metric))
        assertEquals("1.5 km", GeoUtils.formatDistance(1500f, metric))
        // Each leg is 0.01 degrees of longitude on the equator, about 1.11 km, so the two sum to
        // about 2.22 km, shown as 2.2 km.
        assertEquals("2.2 km", GeoUtils.formatSummary(legs, metric))

        prefs.edit().putString("units", "imperial").commit()
        val imperial = AppSettings(context)
        // 100 m times 3.2808 is 328 feet; 2000 m divided by 1609.34 is 1.24 miles, shown as 1.2
        // mi.
        assertEquals("328 ft", GeoUtils.formatDistance(100f, imperial))
        assertEquals("1.2 mi", GeoUtils.formatDistance(2000f, imperial))
    }

    @Test
    fun addressesAreFilledOnlyWhenFound() {
        val geocoder = Geocoder(context)
        val route = Route("R", listOf(LatLng(1.0, 2.0), LatLng(3.0, 4.0)), from = "Kept")

        // With no address found, from keeps its value and to stays null.
        shadowOf(geocoder).setFromLocation(emptyList())
        GeoUtils.fillAddresses(geocoder, route)
        assertEquals(listOf("Kept", null), listOf(route.from, route.to))

        // The shadow answers every coordinate with this one address, so both ends receive it.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            setAddressLine(0, "1 Main St")
            setAddressLine(1, "Springfield")
        }))
        GeoUtils.fillAddresses(geocoder, route)
        // Address lines are joined with a comma and a space, and a found address replaces the
        // earlier from.
        assertEquals(listOf("1 Main St, Springfield", "1 Main St, Springfield"), listOf(route.from, route.to))
    }
}

/**
 * RoutesDatabaseHolder keeps its database for the life of the process, but Robolectric gives each
 * test a new app; close and forget the previous test's database.
 */
fun closeRoutesDatabase() {
    // The field is picked by type, not name, and single() fails unless exactly one such field
    // exists; get and set take null because the field is static.
    val field = RoutesDatabaseHolder::class.java.declaredFields.single { it.type == RoutesDatabase::class.java }
    (field.get(null) as RoutesDatabase?)?.close()
    field.set(null, null)
}
