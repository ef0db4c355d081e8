package ee

import android.util.Base64

/**
 * An immutable sequence of bytes; [g_2] holds the same bytes split over several arrays.
 */
open class c_2(private val data: ByteArray) {

    /**
     * Caches the hash, with 0 meaning not yet computed.
     */
    @Transient
    var A: Int = 0

    /**
     * The number of bytes.
     */
    open fun e(): Int = data.size

    /**
     * The bytes in Base64, without line breaks.
     */
    open fun f(): String = Base64.encodeToString(h(), Base64.NO_WRAP)

    /**
     * The bytes themselves, not a copy.
     */
    open fun h(): ByteArray = data

    open fun i(index: Int): Byte = data[index]

    /**
     * Whether byteCount bytes from offset equal those of other from otherOffset; out-of-range
     * requests return false.
     */
    open fun l(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
        offset >= 0 && offset <= data.size - byteCount &&
            otherOffset >= 0 && otherOffset <= other.size - byteCount &&
            e1.c_2.c(data, offset, other, otherOffset, byteCount)

    /**
     * Whether the first byteCount bytes equal the first byteCount bytes of other.
     */
    open fun m(other: c_2, byteCount: Int): Boolean = other.l(0, data, 0, byteCount)

    override fun equals(other: Any?): Boolean =
        other === this || (other is c_2 && other.e() == data.size && other.l(0, data, 0, data.size))

    override fun hashCode(): Int {
        if (A == 0) A = data.contentHashCode()
        return A
    }

    override fun toString(): String =
        "[size=${data.size} hex=${data.joinToString("") { "%02x".format(it) }}]"

    companion object D {
        /**
         * The bytes of the empty sequence.
         */
        @JvmField
        val C = ByteArray(0)
    }
}

/**
 * The segment that holds byte pos: F starts with the cumulative end of each segment, so this is
 * the first segment whose end is past pos.
 */
internal fun g_2.segment(pos: Int): Int {
    val i = java.util.Arrays.binarySearch(F, 0, E.size, pos + 1)
    return if (i >= 0) i else i.inv()
}
