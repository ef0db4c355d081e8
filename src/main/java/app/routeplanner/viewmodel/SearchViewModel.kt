/*
 * Holds the state of the map's search overlay. search() signals through searchState, and reset()
 * puts the search views back to their idle state.
 */
package app.routeplanner.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.databinding.SearchBinding

class SearchViewModel : MapOverlay {

    /**
     * Set to true by search() and never set back here, so observers must handle a repeated true.
     */
    val searchState = MutableLiveData<Boolean>()

    /**
     * INVISIBLE keeps the search layout's space, unlike GONE. The query text is cleared.
     */
    fun reset(binding: SearchBinding) {
        binding.searchLayout.visibility = View.INVISIBLE
        binding.searchButton.show()
        binding.searchEdit.setText("")
    }

    override fun search() {
        searchState.value = true
    }
}
