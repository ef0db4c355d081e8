/*
 * Observes the search click flag. true shows the search layout, hides the search button and writes
 * false back. That write calls this observer again with false, which does nothing.
 */
package viewmodel

import android.view.View
import androidx.lifecycle.Observer
import app.databinding.SearchBinding
import app.routeplanner.viewmodel.SearchViewModel

/**
 * A click on the search button shows the search field in its place.
 */
class SearchModelObserver(
    private val searchModel: SearchViewModel,
    private val binding: SearchBinding
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            binding.searchLayout.visibility = View.VISIBLE
            binding.searchButton.hide()
            // Reset the event so a new view does not show the field again.
            searchModel.searchState.value = false
        }
    }
}
