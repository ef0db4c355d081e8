package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2
import androidx.lifecycle.viewmodel.CreationExtras

class Initializer<out T : ViewModel>(
        val viewModelClass: Class<T>
){
    /**
     * Every Initializer shares this one function, whatever viewModelClass says.
     */
    @Suppress("UNCHECKED_CAST")
    val initializer: (CreationExtras) -> T = b0_2.d.B as (CreationExtras) -> T
}
