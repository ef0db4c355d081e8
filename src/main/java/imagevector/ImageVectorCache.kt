/*
 * Maps arbitrary keys to weakly referenced entries, so an entry can be garbage collected once
 * nothing else holds it. After that, the map keeps a cleared reference.
 */
package imagevector

import java.lang.ref.WeakReference

internal class ImageVectorCache {

    val cache: HashMap<Any, WeakReference<ImageVectorEntry>> = HashMap()

    internal class ImageVectorEntry {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageVectorEntry) return false

            // Entries hold no state, so any two of them compare equal.
            return true
        }

        override fun hashCode(): Int {
            throw NullPointerException()
        }

        override fun toString(): String {
            return "ImageVectorEntry(imageVector=null, configFlags=0)"
        }
    }

}
