/*
 * Holds the map screen's state in a ViewModel: a busy flag as LiveData plus plain capture
 * settings.
 */
package app.routeplanner.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng

class MapState : ViewModel() {

    @JvmField
    val busy = MutableLiveData<Boolean>()

    var useImperialUnits = false

    var isCapturing = false

    /**
     * Null until assigned; no list is created here.
     */
    var latLngs: MutableList<LatLng>? = null

    var minimumDistance = 100

    var minimumInterval = 5
    var minimumStillDistance = 20
}
