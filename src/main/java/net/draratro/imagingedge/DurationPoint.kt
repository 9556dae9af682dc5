/*
 * Wraps a non-negative frame count, ordered by frames and serialized as text through
 * DurationPointSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = DurationPointSerializer::class)
data class DurationPoint(val frames: Int) : Comparable<DurationPoint> {
    init {
        // A negative count throws IllegalArgumentException, so decoding "-3f" fails here.
        require(frames >= 0)
    }

    override fun compareTo(other: DurationPoint): Int = comparator.compare(this, other)

    companion object {
        private val comparator = compareBy<DurationPoint> { it.frames }
    }
}
