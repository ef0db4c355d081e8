/*
 * Holds immutable byte sequences, either as one flat array or, in the segmented subclass, spread
 * over several arrays. Comparisons go through rangeEquals on the other operand, so a flat value
 * and a segmented value with the same bytes compare equal whichever side makes the call. Both
 * forms hash the bytes with the Arrays.hashCode formula, and segment() finds the array that holds
 * a position by binary search over the segment ends.
 */
package bytestring

import android.util.Base64

/**
 * An immutable sequence of bytes; [SegmentedByteString] holds the same bytes split over several arrays.
 */
open class ByteString(private val data: ByteArray) {

    /**
     * Caches the hash, with 0 meaning not yet computed.
     */
    @Transient
    var hashCode: Int = 0

    /**
     * The number of bytes.
     */
    open fun size(): Int = data.size

    /**
     * The bytes in Base64, without line breaks.
     */
    open fun base64(): String = Base64.encodeToString(internalArray(), Base64.NO_WRAP)

    /**
     * The bytes themselves, not a copy.
     */
    open fun internalArray(): ByteArray = data

    /**
     * The index is not range-checked here; an index outside 0 until size throws
     * ArrayIndexOutOfBoundsException from the array access.
     */
    open fun internalGet(index: Int): Byte = data[index]

    /**
     * Whether byteCount bytes from offset equal those of other from otherOffset; out-of-range
     * requests return false.
     */
    open fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
        offset >= 0 && offset <= data.size - byteCount &&
            otherOffset >= 0 && otherOffset <= other.size - byteCount &&
            arrayRangeEquals(data, offset, other, otherOffset, byteCount)

    /**
     * Whether the first byteCount bytes equal the first byteCount bytes of other.
     */
    open fun rangeEquals(other: ByteString, byteCount: Int): Boolean = other.rangeEquals(0, data, 0, byteCount)

    override fun equals(other: Any?): Boolean =
        other === this ||
            (other is ByteString && other.size() == data.size && other.rangeEquals(0, data, 0, data.size))

    override fun hashCode(): Int {
        if (hashCode == 0) hashCode = data.contentHashCode()
        return hashCode
    }

    override fun toString(): String =
        "[size=${data.size} hex=${data.joinToString("") { "%02x".format(it) }}]"

    companion object {
        /**
         * The bytes of the empty sequence.
         */
        @JvmField
        val EMPTY_DATA = ByteArray(0)
    }
}

/**
 * The segment that holds byte pos: directory starts with the cumulative end of each segment, so
 * this is the first segment whose end is past pos.
 */
internal fun SegmentedByteString.segment(pos: Int): Int {
    val i = java.util.Arrays.binarySearch(directory, 0, segments.size, pos + 1)
    // For example, with ends [3, 5], pos 2 finds 3 at index 0. Pos 3 misses 4 with insertion point
    // 1, and inv() turns the returned -2 into 1.
    return if (i >= 0) i else i.inv()
}
