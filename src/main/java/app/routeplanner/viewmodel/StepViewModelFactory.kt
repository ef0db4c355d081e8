/*
 * Builds a StepViewModel from the application for a ViewModelProvider; any requested class that
 * StepViewModel cannot be assigned to throws IllegalArgumentException.
 */
package app.routeplanner.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StepViewModelFactory(
        private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(StepViewModel::class.java)) {
                StepViewModel(application) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
}
