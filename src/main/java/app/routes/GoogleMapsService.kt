/*
 * Turns a RouteDef into a view intent for the Google Maps app. getDirections checks that the app
 * is installed, then picks a URL for one of three cases: a single step, the whole route when it
 * has at most 11 points, or a range the user chooses in StepPicker dialogs. While a dialog is
 * open, getDirections stays suspended until the user answers. The URL helpers make the first
 * waypoint the origin and the last the destination, and live mode starts from
 * MapLocationTracker.lastLatLng.
 */
package app.routes

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.RouteDef
import app.routeplanner.handlers.StepPicker
import app.directions.DirectionsResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

object GoogleMapsService {

    suspend fun getDirections(
        def: RouteDef,
        fragment: Fragment,
        stepIndex: Int?
    ): DirectionsResult? {
        if (def.waypoints.isEmpty()) return null
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(def.buildUrl(absoluteRedirect = true)))
        intent.setPackage("com.google.android.apps.maps")
        val context = fragment.requireContext()
        val packageManager = fragment.requireContext().applicationContext.packageManager
        // The absolute URL only serves to test that the maps app can handle the intent; the
        // intent's data is replaced below once the chosen URL is known.
        if (intent.resolveActivity(packageManager) == null) {
            return DirectionsResult(null, R.string.maps_not_installed)
        }
        val uri = when {
            stepIndex != null -> def.buildUrlForStep(stepIndex)
            // Transit URLs leave out intermediate waypoints, so the user picks one destination;
            // the coroutine waits until onCancel or onOk resumes it.
            def.travelMode == "transit" && def.waypoints.size > 2 -> suspendCoroutine<String?> {
                StepPicker(
                    context, def.stepCount,
                    from = 0, showFromEveryLocation = true, fragment = fragment
                ).showPickerDialog(
                    R.string.open_destination_in_google_maps, R.string.select,
                    R.string.transit_mode_maximum_points_message,
                    onCancel = { it.resume(null) },
                    onOk = { destinationIndex ->
                        it.resume(def.buildUrlForStep(destinationIndex))
                    }
                )
            }
            // Live mode adds the current location as an extra point, so 10 waypoints in live mode
            // make 11 and still fit in one URL.
            def.waypoints.size + (if (def.liveMode) 1 else 0) <=
                    11 -> if (def.liveMode) {
                buildLiveUrl(def.waypoints, def)
            } else {
                def.buildUrl(absoluteRedirect = false)
            }
            else -> suspendCoroutine<String?> {
                // The user picks a start, then a destination; the second picker drops steps start
                // to start + 9, capped at lastStep, and starts from that cap, so start 3 with
                // lastStep 20 drops 3..12 and passes from = 12. Cancelling either dialog resumes
                // with null.
                StepPicker(
                    context, def.stepCount, from = 0, fragment = fragment
                ).showPickerDialog(
                    R.string.starting_point_label, R.string.select,
                    R.string.maximum_points_message,
                    onCancel = { it.resume(null) },
                    onOk = { startingPointIndex ->
                        val options = (0..def.lastStep).toMutableList()
                        val range = startingPointIndex..min(
                            def.lastStep,
                            startingPointIndex + 11
                                    - 2
                        )
                        options.removeAll(range)
                        StepPicker(
                            context, def.stepCount, options,
                            from = min(
                                def.lastStep,
                                startingPointIndex + 11 - 2
                            ),
                            showFromEveryLocation = true, fragment
                        ).showPickerDialog(
                            R.string.destination_label, R.string.select,
                            R.string.maximum_points_message,
                            onCancel = { it.resume(null) },
                            onOk = { endingPointIndex ->
                                it.resume(if (def.liveMode) {
                                    // Live mode takes waypoints start through end, with the
                                    // current location put first when it is known.
                                    buildLiveUrl(
                                        def.waypoints.subList(startingPointIndex, endingPointIndex + 1),
                                        def
                                    )
                                } else {
                                    // Otherwise waypoints start through end + 1 are used, since
                                    // buildUrlForRange ends its sublist at end + 2.
                                    def.buildUrlForRange(startingPointIndex, endingPointIndex)
                                })
                            })
                    }
                )
            }
        }
        // A cancelled dialog or a URL that could not be built gives null; otherwise the intent
        // keeps its package and gets the chosen URL.
        if (uri != null) {
            intent.data = Uri.parse(uri)
            return DirectionsResult(intent, null)
        }
        return null
    }


    /**
     * Without absoluteRedirect and with two or more waypoints, the first is the origin; the last
     * is the destination, and the rest, except in transit mode, are joined by an encoded pipe. For
     * example, A, B, C, D gives origin A, destination D, waypoints B|C. With no origin, Maps
     * starts at the device's location.
     */
    fun RouteDef.buildUrl(absoluteRedirect: Boolean): String? {
        if (waypoints.isEmpty()) {
            return null
        }
        val query = ArrayList<String>()
        // This is a copy, so removing the origin and destination leaves the RouteDef's own list
        // untouched.
        val waypoints = this.waypoints.toMutableList()
        if (!absoluteRedirect && waypoints.size > 1) {
            val origin = waypoints.removeAt(0)
            query.add("origin=${origin.format(encodeComma = "%2C")}")
        }
        query.add("destination=${waypoints.removeAt(waypoints.lastIndex)
            .format(encodeComma = "%2C")}")
        query.add("travelmode=${travelMode}")
        if (waypoints.size > 0 && "transit" != travelMode) {
            query.add("waypoints=${waypoints.formatAll("%7C", "%2C")}")
        }
        return "https://www.google.com/maps/dir/?api=1&${query.joinToString(separator = "&")}"
    }

    fun urlWithWaypoints(waypoints: List<LatLng>, def: RouteDef): String? {
        return def.withWaypoints(waypoints).buildUrl(false)
    }

    // Starts the route at the current location when it is known
    fun buildLiveUrl(waypoints: List<LatLng>, def: RouteDef): String? {
        // A known location is prepended as the origin; otherwise absoluteRedirect lets Maps supply
        // the origin.
        MapLocationTracker.lastLatLng?.let {
            val subRouteUrl = urlWithWaypoints(listOf(it, *waypoints.toTypedArray()), def)
            if (subRouteUrl != null) {
                return subRouteUrl
            }
        }
        return def.withWaypoints(waypoints).buildUrl(true)
    }

    /**
     * A non-live step runs from waypoint stepIndex to stepIndex + 1.
     */
    fun RouteDef.buildUrlForStep(stepIndex: Int): String? {
        if (liveMode) {
            MapLocationTracker.lastLatLng?.let {
                val url = urlWithWaypoints(listOf(it, waypoints[stepIndex]), this)
                if (url != null) return url
            }
            return this.withWaypoints(listOf(waypoints[stepIndex])).buildUrl(true)
        } else {
            return buildUrlForRange(stepIndex, stepIndex)
        }
    }

    fun RouteDef.buildUrlForRange(subStart: Int, subEnd: Int): String? {
        // With one waypoint, a sublist up to subEnd + 2 would run past the end of the list, so
        // that waypoint is opened directly.
        if (waypoints.size == 1) {
            return withWaypoints(listOf(waypoints[0])).buildUrl(true)
        }
        return urlWithWaypoints(waypoints.subList(subStart, subEnd + 2), this)
    }

}
