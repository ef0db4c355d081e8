/*
 * Builds a MapViewModel for a ViewModelProvider from the repository, geocoder and application
 * given to the factory.
 */
package app.routeplanner.viewmodel

import android.app.Application
import android.location.Geocoder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.routes.RouteRepository

/** Creates [MapViewModel] with its DAO, geocoder and application. */
class MapViewModelFactory(
        private val dao: RouteRepository,
        private val geoCoder: Geocoder,
        private val application: Application
) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom also accepts a supertype of MapViewModel, such as ViewModel itself, so the
     * unchecked cast holds in those cases too.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(MapViewModel::class.java)) {
                MapViewModel(dao, geoCoder, application) as T
            } else {
                // Any other requested class ends here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
}
