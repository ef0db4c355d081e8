package app.routeplanner.handlers

import dialogs.DialogBuilder
import eu.zensarix.android.routeplanner.R

/**
 * Configures the builder with only a message and an OK button.
 */
object NoResultsDialogAction : (DialogBuilder) -> Unit {
  override fun invoke(builder: DialogBuilder) {
    builder.run {
      message(R.string.no_results_found)
      positiveButton(R.string.ok)
    }
  }
}
