package app.routeplanner.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.databinding.SearchBinding

class MapOverlayController : MapOverlay {

    val visibility = MutableLiveData<Boolean>()

    /**
     * INVISIBLE keeps the search layout's space, unlike GONE. The query text is cleared.
     */
    fun resetView(binding: SearchBinding) {
        binding.searchLayout.visibility = View.INVISIBLE
        binding.searchButton.i(null, true)
        binding.searchEdit.setText("")
    }

    override fun resetState() {
        visibility.value = true
    }
}
