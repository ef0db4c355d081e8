/*
 * Supplies a document-creation contract whose picker creates a zip file with the name passed at
 * launch.
 */
package app.routes

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

class CreateZipContract: ActivityResultContracts.CreateDocument() {
    override fun createIntent(context: Context, input: String): Intent {
        return super.createIntent(context, input).setType("application/zip")
    }
}
