package ee

// F holds the cumulative end of each segment, followed by the start offset of each segment within E.
class g_2(
    @field:Transient @JvmField val E: Array<ByteArray>,
    @field:Transient @JvmField val F: IntArray,
) : c_2(c_2.D.C) {

    /**
     * Total size is the last cumulative end, so at least one segment is required.
     */
    override fun e(): Int = F[E.size - 1]

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other is c_2) {
            // Matches any c_2 with the same size and bytes, whatever its segment layout.
            if (other.e() == e() && m(other, e())) {
                return true
            }
        }
        return false
    }

    override fun f(): String = c_2(n()).f()

    /**
     * A caches the hash, with 0 meaning not yet computed, so a real hash of 0 is recomputed on
     * every call.
     */
    override fun hashCode(): Int {
        var result = A
        if (result != 0) return result

        result = 1
        val s = E
        run {
            var segment = 0
            var pos = 0
            val segmentsSize = s.size
            while (segment < segmentsSize) {
                val segmentOffset = F[segmentsSize + segment]
                val upperEntry = F[segment]

                val segmentPos = segmentOffset
                // Segment length is its cumulative end minus the previous end; e.g. ends [3, 5]
                // give lengths 3 and 2.
                val segmentLimit = segmentPos + (upperEntry - pos)
                var i = segmentPos
                while (i < segmentLimit) {
                    result = 31 * result + s[segment][i]
                    i++
                }

                pos = upperEntry
                segment++
            }
        }
        A = result
        return result
    }

    override fun i(index: Int): Byte {
        e1.c_2.e((F.get(E.size - 1)).toLong(), index.toLong(), 1)

        val segment1 = segment(index)
        // Logical start of the segment; e.g. with ends [3, 5], index 4 is in segment 1, 4 - 3 = 1
        // byte past its start offset.
        val segmentOffset = if (segment1 == 0) 0 else F.get(segment1 - 1)
        val segmentPos = F.get(E.size + segment1)
        return E.get(segment1).get((index - segmentOffset) + segmentPos)
    }

    override fun l(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean { return when {
        // Out-of-range requests return false rather than throwing.
        offset < 0 || offset > e() - byteCount -> false
        otherOffset < 0 || otherOffset > other.size - byteCount -> false
        else -> {
            val segmentCount = E.size
            var pos = offset
            var otherPos = otherOffset
            val endIndex = pos + byteCount
            var segment = this.segment(pos)
            while (pos < endIndex) {
                val segmentOffset = if (segment == 0) 0 else F.get(segment - 1)
                val segmentPos = F[segmentCount + segment]
                // Same as min(endIndex, F[segment]): stop at the range end or at this segment's
                // end.
                val limit = Math.min(endIndex, segmentOffset + (F[segment] - segmentOffset))
                val size = limit - pos
                if (!e1.c_2.c(E[segment], (pos - segmentOffset) + segmentPos, other, otherPos, size)) {
                    return false
                }
                otherPos += size
                pos += size

                ++segment
            }
            true
        }
    } }

    override fun m(other: c_2, byteCount: Int): Boolean {
        // Fails when this holds fewer than byteCount bytes.
        if (e() - byteCount < 0) {
            return false
        }
        val endIndex = byteCount
        var segment = this.segment(0)
        var pos = 0
        var otherPos = 0
        while (pos < endIndex) {
            val segmentOffset = if (segment == 0) 0 else F[segment - 1]
            val segmentSize = F[segment] - segmentOffset
            val segmentPos = F[E.size + segment]
            val size = Math.min(endIndex, segmentSize + segmentOffset) - pos
            if (!other.l(otherPos, E[segment], (pos - segmentOffset) + segmentPos, size)) {
                return false
            }
            otherPos += size
            pos += size
            segment++
        }
        return true
    }

    /**
     * Builds a new flat array on every call; f, toString and h all pay this cost.
     */
    fun n(): ByteArray {
        val result = ByteArray(e())
        val s = E
        val segmentsSize = s.size
        var pos = 0
        var segment = 0
        while (segment < segmentsSize) {
            val segmentOffset = F[segmentsSize + segment]
            val upperEntry = F[segment]
            val segmentSize = upperEntry - pos
            s[segment].copyInto(result, pos, segmentOffset, segmentOffset + segmentSize)
            pos = upperEntry
            segment++
        }
        return result
    }

    override fun toString() = c_2(n()).toString()

    override fun h() = n()
}
