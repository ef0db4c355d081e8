package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class Initializer<out T : ViewModel>(
        val viewModelClass: Class<out T>,
        initializer: (CreationExtras) -> T
){
    /**
     * Builds the view model of viewModelClass from the creation extras.
     */
    val initializer: (CreationExtras) -> T = initializer
}
