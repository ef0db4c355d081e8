/*
 * Configures a MaterialDialog as a no-results notice with a single OK button, for use as a
 * dialog-configuring function.
 */
package app.routeplanner.handlers

import com.afollestad.materialdialogs.MaterialDialog
import eu.zensarix.android.routeplanner.R

object NoResultsDialogAction : (MaterialDialog) -> Unit {
  override fun invoke(builder: MaterialDialog) {
    builder.run {
      message(R.string.no_results_found)
      positiveButton(R.string.ok)
    }
  }
}
