/*
 * Maps the EXIF Orientation tag numbers 1 to 8 to named cases, with a lookup from number back to
 * case.
 */
package jp.co.draratro.imagingedgemobile.image

// Enum class for EXIF tag value types.
enum class Orientation(val value: Int) {
    NORMAL(1), FLIP_HORIZONTAL(2), ROTATE_180(3), FLIP_VERTICAL(4), TRANSPOSE(5), ROTATE_90(6), TRANSVERSE(7), ROTATE_270(8);

    companion object {

        private val valueMap: Map<Int, Orientation> = values().associateBy(Orientation::value)

        /**
         * Returns null for any number without a case, such as 0 or 9.
         */
        fun valueOf(value: Int): Orientation? {
            return valueMap[value]
        }
    }

}
