/*
 * Shows a modal error dialog with a localized title, the given message and one OK button. Both OK
 * and outside dismissal call dismiss, and the caller must then stop composing the dialog to hide
 * it.
 */
package app.recording.settings

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import eu.zensarix.android.routeplanner.R

@Composable
fun ErrorDialog(
    message: String,
    dismiss: () -> Unit,
) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            Button(onClick = dismiss, content = OkButtonContent(context))
        },
        title = {
            Text(context.getString(R.string.error))
        },
        text = {
            Text(message)
        }
    )
}
