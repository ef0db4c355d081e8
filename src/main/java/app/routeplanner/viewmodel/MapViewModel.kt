/*
 * Keeps a route's waypoints in order, shows them on a GoogleMap as numbered draggable markers
 * joined by a polyline, and loads and saves routes through RouteRepository. A long click adds a
 * waypoint, which adds a marker and redraws the polyline. Dragging a marker writes its position
 * back into the waypoint slot named by the marker's tag, so marker tags must stay equal to
 * waypoint indices. loadRoute fills the waypoints and then showOnMap draws them, while saveRoute
 * adds addresses and a screenshot before storing. The LiveData fields report draws, summaries,
 * saves and UI requests, and the map field must be set before anything can be drawn.
 */
package app.routeplanner.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.location.Geocoder
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.routeplanner.handlers.appContext
import app.routes.AppSettings
import app.routes.RouteRepository
import app.routes.asyncWithRetry
import app.routes.launchInScope
import app.routes.launchOnMain
import app.routes.withMainContext
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.model.RouteDef
import geo.GeoUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.ErrorLogger
import travel.TravelModeNames
import kotlin.coroutines.resume

/**
 * Also serves as the map's marker drag listener and long click listener, so those events change
 * the waypoints directly.
 */
class MapViewModel(private val dao: RouteRepository,
                   private val geocoder: Geocoder,
                   application: Application)
    : AndroidViewModel(application), GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener

{
    var selectedIndex: Int? = null

    @JvmField
    var map: GoogleMap? = null
    // When true, showOnMap leaves the camera where it is instead of fitting it to a loaded route.
    var cameraFixed = false
    @JvmField var polyline: Polyline? = null

    private val polylineColor = ContextCompat.getColor(appContext, R.color.map_polyline)
    // Only a fifth of this is used as bounds padding, so the default 320 gives 64 pixels.
    var cameraPadding = 320
    var autoZoom: Boolean = true

    @JvmField val settings = AppSettings(appContext)

    // Runs parallel to waypoints, and each marker's tag holds the index of its waypoint.
    @JvmField val markers: ArrayList<Marker> = ArrayList()
    @JvmField
    val waypoints = ArrayList<LatLng>()
    var route: Route? = null
    @JvmField var travelMode = TravelModeNames.label(settings.travelMode)

    // Lets loadRoute copy stored waypoints only on its first completion, so later loads don't
    // append them a second time.
    private var firstTime = true
    var needsRefresh = true
    // Holds the last mode passed to drawPolyline or set by clearPoints. Callers here use 2 from
    // showOnMap, 3 from addWaypoint and 4 from clearPoints, and it is read alongside
    // polylineDrawn.
    var drawState: Int = 1

    // Renders the circle drawable once, at its intrinsic size, into a bitmap that is used for the
    // markers and for the polyline width. If the drawable can't be cloned, the failure is logged
    // and the shared drawable is drawn instead.
    private val markerIcon: Lazy<Bitmap> = lazy {
        val context = appContext
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_circle_outline)!!
        val icon = drawable.constantState?.newDrawable()?.mutate() ?: run {
            val errorMessage = "Unable to clone the drawable: ${drawable.constantState}"
            ErrorLogger.logMessage(errorMessage)
            drawable
        }
        val width = icon.intrinsicWidth
        val height = icon.intrinsicHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        icon.setBounds(0, 0, canvas.width, canvas.height)
        icon.draw(canvas)

        return@lazy bitmap
    }

    @JvmField
    val routeDefs = MutableLiveData<RouteDef>()
    @JvmField val saveRouteRequested = MutableLiveData<Boolean>()
    @JvmField val clearAllRequested = MutableLiveData<Boolean>()
    val savedState = MutableLiveData<Boolean>()
    val polylineDrawn = MutableLiveData<Boolean>()
    @JvmField
    val summary = MutableLiveData<String>()

    internal fun createBoundsUpdate(bounds: LatLngBounds): CameraUpdate {
        val padding = cameraPadding / 5
        return CameraUpdateFactory.newLatLngBounds(bounds, padding)
    }

    fun addWaypoint(map: GoogleMap?, latLng: LatLng) {
        waypoints += latLng
        // The new marker's tag is the new last index, which keeps drag updates pointing at this
        // waypoint.
        addNumberedMarker(map, waypoints.last(), waypoints.lastIndex)
        polyline?.points = waypoints
        drawPolyline(3)
    }

    // draws the 1-based waypoint number onto a copy of the circle icon
    private fun addNumberedMarker(map: GoogleMap?, latLng: LatLng, position: Int) {
        val icon = markerIcon.value
        val number = position + 1

        // create a bitmap to hold the circle
        val s = icon.copy(Bitmap.Config.ARGB_8888, true)

        // set text properties
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.typeface = Typeface.DEFAULT_BOLD
        // mw sets the text size and th sets the baseline, both as fractions of the icon height.
        var mw = .55F
        var th = .68F
        if (number >= 100) {
            mw = .3F // smaller text
            th = .59F // shift text upward slightly
        }
        paint.textSize = (s.height * mw)

        // draw text to the canvas
        val canvas =  Canvas(s)

        // sw sets the left x offset of the text as a fraction of the icon width. On a 48 px icon,
        // 7 is drawn at x 15.84 with size 26.4 and baseline 32.64. 42 moves to x 8.16, and 100 is
        // drawn at x 10.56 with size 14.4 and baseline 28.32.
        var sw = .33F // default for single digit
        if (number >= 10) {
            sw = .17F //  double digit
        }
        if ( number >= 100 ) {
            sw = .22F  // triple digit
        }

        val sh = s.height * th
        val sx = s.width * sw
        canvas.drawText(number.toString(), sx, sh, paint)

        val descriptor = BitmapDescriptorFactory.fromBitmap(s)
        // The non-null assertion makes a null map throw here, so markers are added only once the
        // map is set.
        val marker = map?.addMarker(MarkerOptions()
            .position(latLng)
            .icon(descriptor)
            .anchor(0.5f, 0.5f)
            .draggable(true))!!
        marker.tag = position
        markers.add(marker)
    }

    // Clears the markers, the polyline and the waypoints but keeps route, so a later save still
    // updates the stored route.
    fun createNewRoute() {
        removeMarkers()
        polyline?.remove()
        polyline = null
        waypoints.clear()
        updateSummary()
    }

    /**
     * Undo of the only waypoint: clears the route as createNewRoute does, and reports the redraw
     * so that the menu is rebuilt for the empty route.
     */
    fun clearPoints() {
        createNewRoute()
        drawState = 4
        polylineDrawn.value = true
    }

    fun removeMarkers() {
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
    }

    // LatLngBounds.Builder.build throws when no point was included, so this needs at least one
    // waypoint.
    private fun getFitAllUpdate(): CameraUpdate {
        // fits all the waypoints on the screen
        val builder = LatLngBounds.Builder()
        waypoints.forEach { latLng ->
            builder.include(latLng)
        }

        val bounds = builder.build()
        return createBoundsUpdate(bounds)
    }

    // The slice covers indices at and at + 1, so at must be below the last index. For example, at
    // = 2 needs at least four waypoints.
    fun getSegmentUpdate(at: Int): CameraUpdate {
        // fits the segment between the waypoints at and at + 1
        val slice = waypoints.subList(at, at + 2)
        val builder = LatLngBounds.Builder()
        slice.forEach { latLng ->
            builder.include(latLng)
        }

        val bounds = builder.build()
        return  createBoundsUpdate(bounds)
    }

    // The new mode is saved to the repository in the background only when a route is loaded.
    // Otherwise it is just kept for the next save.
    fun setTravelMode(travelMode: String) {
        this.travelMode = travelMode
        val currentRoute = route

        currentRoute?.also{
            currentRoute.travelMode = travelMode
            launchInScope {
                dao.update(currentRoute)
            }
        }
    }

    // The lookup runs in the background, and the waypoints are copied and drawn on the main
    // thread.
    fun loadRoute(title: String) {
        launchInScope {
            route = dao.findById(title)
            withMainContext {
                if (firstTime) {
                    waypoints.addAll(route!!.waypoints)
                    route?.let {
                        if (it.travelMode != null) {
                            travelMode = it.travelMode!!
                        }
                    }

                    firstTime = false
                    map?.let {
                        showOnMap(it)
                    }
                }
            }
        }
    }

    fun saveRoute(title: String, markers: ArrayList<Marker>) {
        launchInScope {
            // a route that is not stored yet is created from the current waypoints
            val route = this@MapViewModel.route ?: Route(title = title, waypoints = waypoints)
            // The addresses below are looked up on the waypoints being saved.
            route.waypoints = waypoints.toList()

            // Address lookup and the screenshot share a 5000 ms limit. On timeout or an exception,
            // what is unfinished is skipped and the route is still saved.
            withTimeoutOrNull(5000) {
                try {
                    val addresses = asyncWithRetry {
                        GeoUtils.fillAddresses(geocoder, route)
                    }
                    val googleMap = map
                    // the screenshot is taken on the main thread once the map has loaded
                    route.screenshotFileName = if (googleMap == null) null else suspendCancellableCoroutine<String?> { continuation ->
                        launchOnMain {
                            ScreenshotSuspendLambda(googleMap, continuation, this@MapViewModel, markers)()
                        }
                    }
                    addresses.await()
                } catch (e: Exception) {
                    ErrorLogger.logError(e)
                }
            }
            route.travelMode = travelMode

            // A stored route gets its title updated. A new route already got its title from the
            // constructor and is inserted instead.
            if (this@MapViewModel.route != null) {
                route.title = title
                dao.update(route)
            } else {
                dao.insert(route)
            }

            // The LiveData value setter must be called on the main thread, hence the switch.
            withMainContext {
                savedState.value = true
            }
        }
    }

    fun showOnMap(map: GoogleMap) {
        redrawMarkers(map)
        drawPolyline(2)
        // the camera is only fitted to a loaded route when it is not fixed
        if (route != null && !cameraFixed) {
            val update = getFitAllUpdate()
            map.moveCamera(update)
        }
    }

    // Rebuilds every marker from the waypoints, so tags again match indices after waypoints are
    // replaced.
    fun redrawMarkers(map: GoogleMap?) {
        removeMarkers()
        if (waypoints.isNotEmpty() && hasWaypoints()) {
            for (i in waypoints.indices) {
                addNumberedMarker(map, waypoints[i], i)
            }
        }
    }

    // The marker tag gives the waypoint index, and the polyline follows the new position right
    // away without being recreated.
    fun updateWaypoint(marker: Marker) {
        waypoints[marker.tag as Int] = marker.position
        updateSummary()
        polyline?.points = waypoints
    }

    // Replaces the polyline with a new one whose width is an eighth of the icon width, so a 48 px
    // icon gives 6. Without a map, only the summary, the draw state and the signal are updated.
    fun drawPolyline(mode: Int) {
        map?.let {
            polyline?.remove()
            val icon = markerIcon.value
            val w = (icon.width / 8.0f)
            polyline = it.addPolyline(PolylineOptions()
                .color(polylineColor)
                .width(w)
                .jointType(JointType.BEVEL)
                .clickable(false))
            polyline?.points = waypoints
        }

        updateSummary()
        drawState = mode

        polylineDrawn.value = true
    }

    private fun updateSummary() {
        summary.value = GeoUtils.formatSummary(waypoints, settings)
    }

    // Returns -1 when there are no waypoints.
    fun getLastIndex(): Int {
        return waypoints.size.minus(1)
    }

    fun hasWaypoints(): Boolean {
        return waypoints.size >= 1
    }

    override fun onMapLongClick(latLng: LatLng) {
        map?.let {
            addWaypoint(it, latLng)
        }
    }

    // The drag start, drag and drag end callbacks all write the marker position back, so the
    // polyline follows while the marker moves.
    override fun onMarkerDrag(marker: Marker) {
        updateWaypoint(marker)
    }

    override fun onMarkerDragEnd(marker: Marker) {
        updateWaypoint(marker)
    }

    override fun onMarkerDragStart(marker: Marker) {
        updateWaypoint(marker)
    }
}
