/*
 * Supplies ManageRoutesViewModel instances built with the application, for a ViewModelProvider.
 */
package app.routeplanner.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ManageRoutesViewModelFactory(
        private val application: Application
) : ViewModelProvider.Factory {

    /**
     * Only ManageRoutesViewModel or one of its supertypes is accepted. Any other class throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(ManageRoutesViewModel::class.java)) {
                ManageRoutesViewModel(application) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
}
