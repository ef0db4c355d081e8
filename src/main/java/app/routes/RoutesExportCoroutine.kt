/*
 * Writes every stored route to a ZIP archive at the chosen URI: first all routes as one JSON
 * entry, then each route's screenshot from app-private storage. Any exception along the way is
 * logged and turns the result into a failure. Afterwards, on the main context, the progress bar is
 * hidden and a toast reports success or failure.
 */
package app.routes

import android.net.Uri
import android.view.View
import android.widget.Toast
import eu.zensarix.android.routeplanner.R
import logging.ErrorLogger
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

suspend fun RouteBackupController.exportAll(uri: Uri) {
    val allRoutes = routeDao.getAll()
    val json = routesAdapter.toJson(allRoutes)
    val success = try {
        contentResolver
            .openFileDescriptor(uri, "w")
            ?.use { descriptor ->
                val fd = descriptor.fileDescriptor
                // The use blocks close the zip stream and then the descriptor, which finishes the
                // archive before success is set.
                ZipOutputStream(FileOutputStream(fd).buffered()).use { stream ->
                    // dump JSON
                    stream.putNextEntry(ZipEntry("routes.json"))
                    stream.write(json.toByteArray())
                    stream.closeEntry()
                    // dump all screenshots
                    allRoutes.forEach {
                        // A route saved without a map has no screenshot and is skipped.
                        val fileName = it.screenshotFileName
                            ?: return@forEach
                        // A screenshot file that cannot be opened throws, and that fails the whole
                        // export.
                        context.openFileInput(fileName).buffered().use { input ->
                            stream.putNextEntry(ZipEntry("screenshots/$fileName"))
                            stream.write(input.readBytes())
                            stream.closeEntry()
                        }
                    }
                }
            }
        true
    } catch (e: Exception) {
        ErrorLogger.log(e)
        false
    }
    withMainContext {
        progressBar.visibility = View.GONE
        Toast.makeText(
            context,
            if (success) R.string.export_successful else R.string.export_failure,
            Toast.LENGTH_SHORT
        ).show()
    }
}
