/*
 * Bounds checks and range comparison shared by the byte string classes.
 */
package bytestring

/**
 * Throws ArrayIndexOutOfBoundsException unless offset..offset + byteCount lies within size.
 */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // The bitwise or of two Longs is negative if either one is, so a single test rejects a
    // negative offset or count.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Whether byteCount bytes of a from aOffset equal those of b from bOffset.
 */
fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}
