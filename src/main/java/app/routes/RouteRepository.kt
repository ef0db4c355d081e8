/*
 * Declares route storage: observed and one-shot listing, lookup by id, bulk delete and insert, and
 * single insert and update.
 */
package app.routes

import androidx.lifecycle.LiveData
import eu.zensarix.android.routeplanner.model.Route

interface RouteRepository {
    fun getAllLiveData(): LiveData<List<Route>>

    fun getAll(): List<Route>

    fun findById(id: String): Route?

    fun deleteByIds(id: List<Long>)

    fun insertAll(list: List<Route>)

    fun insert(route: Route)

    fun update(route: Route)
}
