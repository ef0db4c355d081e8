package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Constructs ViewModel instances of given classes using the provided initializers.
 * More than one initializer per class is permitted; the last matching one is used.
 */
class ViewModelFactory(
        vararg val initializers: Initializer<*>
) : ViewModelProvider.Factory {

    /**
     * Always throws, because this factory builds view models only from CreationExtras; callers
     * must use the two-argument create.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // No break, so when several initializers name the same class, the last one wins.
        for (entry in initializers) {
            // Exact class match only; a subclass or superclass of modelClass is never matched.
            if (entry.viewModelClass == modelClass) {
                viewModel = entry.initializer(extras) as? ViewModel
            }
        }
        // Thrown when no initializer names modelClass.
        if (viewModel == null) {
            throw IllegalArgumentException("""No initializer set for given class ${modelClass.name}""")
        }
        return viewModel as T
    }
}
