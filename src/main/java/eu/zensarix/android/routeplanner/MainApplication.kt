/*
 * Sets up app-wide services when the process starts. It asks the Maps SDK for the latest renderer
 * and installs a debug logging tree. The SDK then reports the renderer it actually chose through
 * onMapsSdkInitialized, which logs it.
 */
package eu.zensarix.android.routeplanner

import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import android.app.Application
import timber.log.Timber

class MainApplication : Application(), OnMapsSdkInitializedCallback {

    override fun onCreate() {
        super.onCreate()
        // Passing this as the callback is what makes the SDK call onMapsSdkInitialized with its
        // chosen renderer.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        // Register a new log tree with the logger.
        Timber.plant(Timber.DebugTree())
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Timber.d("The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> Timber.d("The legacy version of the renderer is used.")
        }
    }
}
