/*
 * Splits the chosen route segment on the map: the camera animates to the segment, the center of
 * the segment's bounds is inserted as a new waypoint, markers and polyline are redrawn, the index
 * is stored as selected, and a "split" event is logged asynchronously.
 */
package app.routeplanner.handlers

import app.routes.launchAsync
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import eu.zensarix.android.routeplanner.ui.MapFragment

class SegmentSelectAction(private val fragment: MapFragment) : (Int) -> Unit {
  override fun invoke(index: Int) {
    fragment.mapViewModel.run {
      map?.animateCamera(
        getSegmentUpdate(index)
      )
      // Needs index + 1 < waypoints.size; four waypoints allow indices 0 to 2.
      val bounds = LatLngBounds.builder()
        .include(waypoints[index])
        .include(waypoints[index + 1])
        .build()
      val center: LatLng = bounds.center
      val updatedWP = ArrayList<LatLng>(waypoints.size + 1).apply {
        // Waypoints up to index stay first, so [A, B, C] split at 0 becomes [A, center, B, C].
        addAll(waypoints.subList(0, index + 1))
        add(center)
        addAll(waypoints.subList(index + 1, waypoints.size))
      }
      // Edits the existing list in place rather than assigning a new one.
      waypoints.run {
        clear()
        addAll(updatedWP)
      }
      // redraw marker and actual polyline
      map?.let { map -> redrawMarkers(map) }
      drawPolyline(5)
      selectedIndex = index
    }
    fragment.mapViewModel.launchAsync {
      fragment.getRouteService().logEvent(
        7,
        "split"
      )
    }
  }
}
