/*
 * Builds the list screen's view model with the application given here; ViewModelProvider calls
 * create with the requested class.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainViewModelFactory(
        private val application: Application
) : ViewModelProvider.Factory {

    /**
     * Only MainViewModel or one of its supertypes is accepted. Any other class throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
                // The unchecked cast holds because the check above proved T is MainViewModel or
                // one of its supertypes.
                MainViewModel(application) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
}
