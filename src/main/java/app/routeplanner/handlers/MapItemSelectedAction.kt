package app.routeplanner.handlers

import app.routes.launchAsync
import eu.zensarix.android.routeplanner.ui.MapFragment

class MapItemSelectedAction(
    private val mapFragment: MapFragment
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val map = mapFragment.mapViewModel
        // Removes the entry after index, so waypoints needs at least index + 2 items or this
        // throws.
        map.waypoints.removeAt(index + 1)
        map.map?.let { googleMap ->
            map.redrawMarkers(googleMap)
            map.drawPolyline(6)
            googleMap.animateCamera(map.getSegmentUpdate(index))
        }
        // Set even when no map is attached; the merge below runs either way.
        map.selectedIndex = index

        mapFragment.mapViewModel.launchAsync { mapFragment.mapMerge() }
    }

}
