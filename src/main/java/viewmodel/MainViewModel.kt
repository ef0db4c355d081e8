/*
 * Shared state for the route list. It holds a repository from the shared database, a geocoder, and
 * the routes as LiveData straight from the repository. Two one-shot event LiveData are observed
 * and cleared by the list screen. A SearchViewModel is kept alongside for the search field.
 */
package viewmodel

import android.app.Application
import android.location.Geocoder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.routeplanner.handlers.appContext
import app.routeplanner.viewmodel.SearchViewModel
import app.routes.RouteRepository
import app.routes.RoutesDatabaseHolder
import eu.zensarix.android.routeplanner.model.Route

/**
 * The saved routes shown by the list screen, and the events raised by its views.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    val dao: RouteRepository = RoutesDatabaseHolder.getDatabase(appContext).routeDao()

    val geocoder = Geocoder(appContext)

    /**
     * Taken once from the repository, so every observer shares the same source.
     */
    val routes: LiveData<List<Route>> = dao.getAllLiveData()

    /**
     * Set by the new route button; reset to null once the new route screen is opened.
     */
    @JvmField
    val newRouteNav = MutableLiveData<Boolean>()

    /**
     * Ids of the routes whose addresses were filled in; reset to null once their rows are redrawn.
     */
    @JvmField
    val routeListChanged = MutableLiveData<List<Long>?>()

    val searchModel = SearchViewModel()

    /**
     * Only the ids are passed on, so each route object just needs the id of the row to delete.
     */
    fun deleteRoutes(routes: List<Route>) = dao.deleteByIds(routes.map { it.id })
}
