package app.routeplanner.viewmodel

import android.content.Context
import android.graphics.Bitmap
import app.routeplanner.handlers.appContext
import app.routeplanner.handlers.isLandscape
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import geo.GeoUtils.distanceBetween as distance
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.min

/**
 * Fits the camera to [markers], takes a snapshot of the map and resumes [continuationSink]
 * with the name of the saved JPEG file.
 */
internal class ScreenshotSuspendLambda(
    private val map: GoogleMap,
    private val continuationSink: CancellableContinuation<String>,
    private val viewModel: MapViewModel,
    private val markers: List<Marker>
) {

    suspend operator fun invoke() {
        // hide the my location dot while taking the snapshot
        val wasLocationEnabled = map.isMyLocationEnabled
        if (wasLocationEnabled) {
            map.isMyLocationEnabled = false
        }

        try {
            // The timeout covers only building the bounds and starting the camera animation; the
            // snapshot callback runs after this block has returned.
            withTimeout(10000) {
                // move the camera so all existing markers are visible for the screen shot
                val builder = LatLngBounds.Builder()
                for (m in markers) {
                    builder.include(m.position)
                }
                // build() throws IllegalStateException when markers is empty; the catch below
                // restores the location dot and passes it to the continuation.
                val bounds: LatLngBounds = builder.build()

                var lonWidening = 0.0
                var cameraBounds = bounds // before widening
                val northSouthDistance =
                        distance(bounds.northeast, LatLng(bounds.southwest.latitude, bounds.northeast.longitude))
                val eastWestDistance =
                        distance(bounds.northeast, LatLng(bounds.northeast.latitude, bounds.southwest.longitude))
                // Positive when the box is taller than 2:1. Example: north-south 100 m, east-west
                // 150 m gives 50, so lonWidening is lonSpan/6 per side and the east-west extent
                // becomes about 200 m, twice the height.
                val widthShortfall = northSouthDistance * 2f - eastWestDistance
                if (widthShortfall > 0) {
                    val lonSpan = bounds.northeast.longitude - bounds.southwest.longitude
                    // widen the bounds to a 2:1 aspect ratio
                    lonWidening = lonSpan * (widthShortfall / 2f / eastWestDistance)
                    cameraBounds = LatLngBounds.Builder()
                            .include(LatLng(bounds.northeast.latitude, bounds.northeast.longitude + lonWidening))
                            .include(LatLng(bounds.southwest.latitude, bounds.southwest.longitude - lonWidening))
                            .build()
                }

                viewModel.map?.animateCamera(viewModel.createBoundsUpdate(cameraBounds))

                // take the snapshot once the map has finished loading
                map.setOnMapLoadedCallback {
                    map.snapshot {
                        try {
                            // crop the snapshot to a 2:1 aspect ratio around its center
                            var bitmap: Bitmap = it!!
                            var targetWidth: Int
                            var targetHeight: Int

                            if (viewModel.appContext.isLandscape()) {
                                targetHeight = bitmap.height
                                // Landscape keeps the full height. Example: 2400x1000 becomes
                                // 2000x1000, cut from x offset 200.
                                targetWidth = min((targetHeight * 2.0).toInt(), bitmap.width)

                                val cropOffset: Double = (bitmap.width - targetWidth) / 2.0
                                if (cropOffset >= 0) {
                                    bitmap = Bitmap.createBitmap(bitmap, cropOffset.toInt(), 0, targetWidth, targetHeight)
                                }
                            } else {
                                targetWidth = bitmap.width
                                // Portrait keeps the full width. Example: 1080x1920 becomes 1080x540,
                                // cut from y offset 690.
                                targetHeight = min((targetWidth / 2.0).toInt(), bitmap.height)

                                val cropOffset: Double = (bitmap.height - targetHeight) / 2.0
                                if (cropOffset >= 0) {
                                    bitmap = Bitmap.createBitmap(bitmap, 0, cropOffset.toInt(), targetWidth, targetHeight)
                                }
                            }

                            val screenshotName = System.currentTimeMillis().toString() + ".jpeg"

                            viewModel.appContext.openFileOutput(screenshotName, Context.MODE_PRIVATE)
                                    .use { fos ->
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                                        fos.flush()
                                        fos.close()
                                        // The caller gets the file name only after the JPEG has been
                                        // written and flushed.
                                        continuationSink.resume(screenshotName)
                                    }

                            // restore "my location" dot on map after screen shot
                            if (wasLocationEnabled) {
                                map.isMyLocationEnabled = true
                            }
                        } catch (e: Exception) {
                            // A null snapshot or a failed write is passed on as the catch below
                            // passes on the steps before the snapshot, with the dot restored.
                            if (wasLocationEnabled) {
                                map.isMyLocationEnabled = true
                            }
                            continuationSink.resumeWithException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // restore "my location" dot on map in case of exception
            if (wasLocationEnabled) {
                map.isMyLocationEnabled = true
            }
            // This also passes on the TimeoutCancellationException raised by withTimeout.
            continuationSink.resumeWithException(e)
        }
    }
}
