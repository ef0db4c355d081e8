/*
 * The manage-routes view model holds only the two one-shot LiveData triggers that the screen's
 * buttons set.
 */
package app.routeplanner.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class ManageRoutesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set to true by the export button; RoutesExportObserver opens the file picker and resets it
     * to null.
     */
    @JvmField
    val routesExportStatus = MutableLiveData<Boolean>()

    /**
     * Set to true by the import button; ManageRoutesObserver opens the document picker and resets
     * it to null.
     */
    @JvmField
    val manageRoutesStatus = MutableLiveData<Boolean>()
}
