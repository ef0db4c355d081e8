/*
 * Builds the content lambda for OK buttons, a single Text showing the localized OK string from the
 * given context.
 */
package app.recording.settings

import android.content.Context

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import eu.zensarix.android.routeplanner.R

internal fun OkButtonContent(context: Context): @Composable RowScope.() -> Unit = {
    Text(context.getString(R.string.ok))
}
