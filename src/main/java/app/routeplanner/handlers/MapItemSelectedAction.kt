package app.routeplanner.handlers

import app.routes.launchAsync
import eu.zensarix.android.routeplanner.ui.MapFragment

class MapItemSelectedAction(
    private val mapFragment: MapFragment
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val viewModel = mapFragment.mapViewModel
        // Removes the entry after index, so waypoints needs at least index + 2 items or this
        // throws.
        viewModel.waypoints.removeAt(index + 1)
        viewModel.map?.let { googleMap ->
            viewModel.redrawMarkers(googleMap)
            viewModel.drawPolyline(6)
            googleMap.animateCamera(viewModel.getSegmentUpdate(index))
        }
        // Set even when no map is attached; the merge below runs either way.
        viewModel.selectedIndex = index

        viewModel.launchAsync { mapFragment.mapMerge() }
    }
}
