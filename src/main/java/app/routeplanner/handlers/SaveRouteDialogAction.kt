/*
 * Sets up a MaterialDialog that asks for a route title, prefilled with the current route's title
 * or today's date in the given format. Submitting shows the fragment's progress bar, removes the
 * map markers and saves the route under the entered title in a coroutine.
 */
package app.routeplanner.handlers

import android.view.View
import app.routes.launchInScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.ui.MapFragment
import java.text.DateFormat
import java.util.Date

class SaveRouteDialogAction(
    private val mapFragment: MapFragment,
    private val dateFormat: DateFormat
) : (MaterialDialog) -> Unit {

    override fun invoke(materialDialog: MaterialDialog) {
        val mapViewModel = mapFragment.mapViewModel

        val defaultText = mapViewModel.route?.title ?: dateFormat.format(Date())

        materialDialog.apply {
            val titleInput: (MaterialDialog, CharSequence) -> Unit = { _, text ->
                mapFragment.binding.progressBar.visibility = View.VISIBLE
                mapFragment.mapViewModel.apply {
                    val title = text.toString()
                    // The copy is taken before removeMarkers runs, so the coroutine saves the
                    // markers as they were at submit time.
                    val markersCopy = ArrayList(markers)
                    removeMarkers()
                    launchInScope {
                        saveRoute(title, markersCopy)
                    }
                }
            }
            input(prefill = defaultText, callback = titleInput)
            positiveButton(R.string.save)
            negativeButton(R.string.cancel)
        }
    }
}
