package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

/**
 * Screen orientation
 */
enum class Orientation(val value: Int) {
    /**
     * fromInt matches these numbers, and anything else becomes PORTRAIT.
     */
    LANDSCAPE(2),
    PORTRAIT(1);

    companion object {
        fun fromInt(value: Int): Orientation {
            return values().find { it.value == value }
                ?: PORTRAIT // default when value is not found
        }
    }
}
