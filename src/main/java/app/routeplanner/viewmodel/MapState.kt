package app.routeplanner.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng

class MapState : ViewModel() {

    /**
     * busy holds no value until first set, so observers get nothing at first.
     */
    @JvmField
    val busy = MutableLiveData<Boolean>()

    var isLocationEnabled = false

    var isCapturing = false

    var latLngs: MutableList<LatLng>? = null

    var pointLimit = 100

    var minStepCount = 5
    var paddingPx = 20
}
