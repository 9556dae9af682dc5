/*
 * Lists the four right-angle rotations, each carrying its degree and a second index from 0 to 3,
 * and turns a degree back into its constant.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable(with = OrientationSerializer::class)
enum class Orientation(internal val value: Int, internal val morphoValue: Int) {
    DEGREE_0(0, 0),
    DEGREE_90(90, 1),
    DEGREE_180(180, 2),
    DEGREE_270(270, 3);

    companion object {
        private val valueMap: Map<Int, Orientation> = values().map { it.value to it }.toMap()

        /**
         * Only exactly 0, 90, 180 or 270 match; any other value, such as 45 or -90, throws
         * IllegalArgumentException.
         */
        fun valueOf(degree: Int): Orientation = requireNotNull(valueMap[degree]) {
            "Undefined degree orientation : $degree"
        }
    }
}
