/*
 * A coroutine block that fills in missing addresses for a given batch of routes. Each route's
 * addresses are looked up through the view model's geocoder, in order. A route that gained a start
 * or end address is written through the DAO, and its id is collected. When the loop ends, all
 * collected ids are posted together, so the list refreshes only the rows that changed.
 */
package app.routeplanner.viewmodel

import eu.zensarix.android.routeplanner.model.Route
import geo.GeoUtils
import kotlinx.coroutines.CoroutineScope
import viewmodel.MainViewModel

/**
 * Fills in the addresses of routes saved without them, and tells the list which rows changed.
 */
class ResolveAddressesBlock(
    private val routes: List<Route>,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val changedIds = ArrayList<Long>()
        for (route in routes) {
            GeoUtils.fillAddresses(viewModel.geocoder, route)
            // Only a route with an address found is written: each write reloads the list, which
            // would queue a route without addresses again, without end.
            if (route.from != null || route.to != null) {
                viewModel.dao.update(route)
                changedIds.add(route.id)
            }
        }
        // One post for the whole batch and none when nothing was found, so the list reloads at
        // most once per block.
        if (changedIds.isNotEmpty()) {
            // postValue is used because it works from any thread, while setValue would throw off
            // the main thread.
            viewModel.routeListChanged.postValue(changedIds)
        }
    }
}
