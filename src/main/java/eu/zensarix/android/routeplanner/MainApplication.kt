package eu.zensarix.android.routeplanner

import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import ie.a_2
import w3.b_2

class MainApplication : b_2(), OnMapsSdkInitializedCallback {

    override fun onCreate() {
        super.onCreate()
        // Requests the latest renderer; the one actually used is reported to onMapsSdkInitialized.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        // Register a new log tree with the logger.
        val tree = a_2.b_2()
        // The tree a_2.c may not be added to its own list.
        if (tree === a_2.c) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        val trees = a_2.a
        synchronized(trees) {
            trees.add(tree)
            // The array snapshot is rebuilt under the same lock after every add.
            a_2.b = trees.toArray(arrayOfNulls<a_2.c_2>(trees.size))
        }
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> a_2.a("The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> a_2.a("The legacy version of the renderer is used.")
        }
    }

    companion object
}
