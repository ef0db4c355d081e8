/*
 * Restores routes and their screenshots from a user-picked zip, as an extension of
 * RouteBackupController using its resolver, adapter, DAO and progress bar. Entries are read in one
 * pass: routes.json becomes a route list, and each screenshots/ entry is copied into app-private
 * files. Routes are inserted only after the whole archive is read, so that renamed screenshot
 * names can be applied first. Any exception skips the rest and shows the failure message.
 */
package app.routes

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.Route
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

suspend fun RouteBackupController.importAll(uri: Uri) {
    var success = false
    try {
        // Screenshots renamed on import, keyed by their name inside the archive
        val imageMap = HashMap<String, String>()
        var routes: List<Route>? = null
        contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
            ZipInputStream(BufferedInputStream(FileInputStream(fd.fileDescriptor), 8 * 1024)).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val fileName = entry.name
                    if (fileName == "routes.json") {
                        // The entry is read fully into memory, decoded as UTF-8 and closed before
                        // the loop asks for the next entry.
                        routes = routesAdapter.fromJson(zis.readBytes().let {
                            String(it).also { zis.closeEntry() }
                        })
                    } else if (fileName.startsWith("screenshots/")) {
                        // Strip the "screenshots/" prefix
                        val entryName = fileName.substring(12)
                        // A name that clashes with an existing private file gets a new, unique name
                        // instead, recorded so matching routes can be repointed.
                        val fileOutName = if (context.getFileStreamPath(entryName).exists()) {
                            // Only the generated name is kept; openFileOutput below then writes
                            // into that empty file.
                            File.createTempFile("${System.currentTimeMillis()}", ".jpeg", context.filesDir).name.also { imageMap[entryName] = it }
                        } else entryName
                        context.openFileOutput(fileOutName, Context.MODE_PRIVATE).buffered().use { fos ->
                            zis.readBytes().also { bytes -> fos.write(bytes) }
                            zis.closeEntry()
                        }
                    }

                    entry = zis.nextEntry
                }
            }
        }
        // Without a routes.json entry, routes stays null and nothing is inserted, but screenshots
        // already written stay and success is still reported.
        routes?.apply {
            forEach {
                // Reset the id so the route is stored as a new one
                it.id = 0
                // Only routes whose screenshot was renamed change; the rest keep their archived
                // name.
                imageMap[it.screenshotFileName]?.apply { it.screenshotFileName = this}
            }
            routeDao.insertAll(this)
        }
        success = true
    }catch (e: Exception){timber.log.Timber.e(e)}

    // Reached on both outcomes, since the catch above swallows the exception.
    withMainContext {
        progressBar.visibility = View.GONE
        Toast.makeText(context,
            if (success) R.string.import_successful else R.string.import_failure, Toast.LENGTH_SHORT).show()
    }
}
