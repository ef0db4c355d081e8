/*
 * Stores a byte sequence as slices of several arrays, described by one directory of 2n ints for n
 * segments. Every method turns a logical position into a segment with segment(pos). It then turns
 * that into an array index: the position, minus the segment's logical start, plus the segment's
 * start offset. Flat views are built by copying on demand, and comparisons delegate to the other
 * operand's rangeEquals, so mixed flat and segmented operands work either way.
 */
package bytestring

// directory holds the cumulative end of each segment, followed by the start offset of each segment within its array.
class SegmentedByteString(
    @field:Transient @JvmField val segments: Array<ByteArray>,
    @field:Transient @JvmField val directory: IntArray,
) : ByteString(ByteString.EMPTY_DATA) {

    /**
     * Total size is the last cumulative end, so at least one segment is required.
     */
    override fun size(): Int = directory[segments.size - 1]

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other is ByteString) {
            // Matches any ByteString with the same size and bytes, whatever its segment layout.
            if (other.size() == size() && rangeEquals(other, size())) {
                return true
            }
        }
        return false
    }

    /**
     * Flattens first, so the encoding equals that of a flat ByteString with the same bytes.
     */
    override fun base64(): String = ByteString(toByteArray()).base64()

    /**
     * The hashCode field caches the hash, with 0 meaning not yet computed, so a real hash of 0 is
     * recomputed on every call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result != 0) return result

        result = 1
        var segment = 0
        var pos = 0
        val segmentsSize = segments.size
        while (segment < segmentsSize) {
            // Reads the second half of directory, which gives where this segment's bytes begin in
            // its own array.
            val segmentPos = directory[segmentsSize + segment]
            val upperEntry = directory[segment]

            // Segment length is its cumulative end minus the previous end; e.g. ends [3, 5]
            // give lengths 3 and 2.
            val segmentLimit = segmentPos + (upperEntry - pos)
            var i = segmentPos
            while (i < segmentLimit) {
                // This is the contentHashCode formula starting from 1, so equal bytes hash the
                // same as in a flat ByteString.
                result = 31 * result + segments[segment][i]
                i++
            }

            pos = upperEntry
            segment++
        }
        hashCode = result
        return result
    }

    override fun internalGet(index: Int): Byte {
        // Throws for an index below 0 or at or past size before the segment lookup runs.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), index.toLong(), 1)

        val segment = this.segment(index)
        // Logical start of the segment; e.g. with ends [3, 5], index 4 is in segment 1, 4 - 3 = 1
        // byte past its start offset.
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][(index - segmentOffset) + segmentPos]
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        return when {
            // Out-of-range requests return false rather than throwing.
            offset < 0 || offset > size() - byteCount -> false
            otherOffset < 0 || otherOffset > other.size - byteCount -> false
            else -> {
                val segmentCount = segments.size
                var pos = offset
                var otherPos = otherOffset
                val endIndex = pos + byteCount
                var segment = this.segment(pos)
                while (pos < endIndex) {
                    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
                    val segmentPos = directory[segmentCount + segment]
                    // Each pass stops at the end of the current segment or of the compared range,
                    // whichever comes first. For example, with ends [3, 5], offset 2 and byteCount
                    // 3 compare 1 byte in segment 0, then 2 bytes in segment 1.
                    val limit = Math.min(endIndex, directory[segment])
                    val size = limit - pos
                    if (!arrayRangeEquals(segments[segment], (pos - segmentOffset) + segmentPos, other, otherPos, size)) {
                        return false
                    }
                    otherPos += size
                    pos += size

                    // Later passes start at their segment's logical start, so only the first pass
                    // can begin in the middle of a segment.
                    ++segment
                }
                true
            }
        }
    }

    override fun rangeEquals(other: ByteString, byteCount: Int): Boolean {
        // Fails when this holds fewer than byteCount bytes.
        if (size() - byteCount < 0) {
            return false
        }
        var segment = this.segment(0)
        var pos = 0
        var otherPos = 0
        while (pos < byteCount) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            // segmentSize + segmentOffset is this segment's cumulative end, so each pass ends at
            // that end or at byteCount.
            val size = Math.min(byteCount, segmentSize + segmentOffset) - pos
            // Delegates to other's range check, which returns false when other holds fewer than
            // byteCount bytes.
            if (!other.rangeEquals(otherPos, segments[segment], (pos - segmentOffset) + segmentPos, size)) {
                return false
            }
            otherPos += size
            pos += size
            segment++
        }
        return true
    }

    /**
     * Builds a new flat array on every call; base64, toString and internalArray all pay this cost.
     */
    fun toByteArray(): ByteArray {
        val result = ByteArray(size())
        val segmentsSize = segments.size
        var pos = 0
        var segment = 0
        while (segment < segmentsSize) {
            val segmentOffset = directory[segmentsSize + segment]
            val upperEntry = directory[segment]
            val segmentSize = upperEntry - pos
            // Copies this segment's slice to the same logical position in result.
            segments[segment].copyInto(result, pos, segmentOffset, segmentOffset + segmentSize)
            pos = upperEntry
            segment++
        }
        return result
    }

    override fun toString() = ByteString(toByteArray()).toString()

    /**
     * Returns a fresh copy on each call, so writes to it never reach the segments.
     */
    override fun internalArray() = toByteArray()
}
