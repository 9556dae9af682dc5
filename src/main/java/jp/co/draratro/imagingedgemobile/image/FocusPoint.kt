package jp.co.draratro.imagingedgemobile.image

/**
 * Represents the coordinates of a single focus point.
 *
 * The coordinate data is based on the dimensions defined by the properties [width] and [height].
 * The upper-left end is set to the origin (0, 0), and the lower-right end is set to (width, height).
 */
data class FocusPoint(val width: Int, val height: Int, val x: Int, val y: Int) {
    init {
        // x and y may equal width or height, so points on the far edge are valid.
        require(width in 0..MAX_PIXEL_SIZE)
        require(height in 0..MAX_PIXEL_SIZE)
        require(x in 0..width)
        require(y in 0..height)
    }

    /**
     * Returns focus point rotated according to the specified orientation.
     * Orientation.NORMAL rotates the coordinates by 0 degrees,
     * FLIP_HORIZONTAL flips the coordinates horizontally,
     * and ROTATE_90 rotates the coordinates 90 degrees to the right.
     */
    fun rotated(orientation: Orientation): FocusPoint {
        return when (orientation) {
            Orientation.NORMAL ->
                this
            Orientation.FLIP_HORIZONTAL ->
                FocusPoint(width, height, width - x, y)
            Orientation.ROTATE_180 ->
                FocusPoint(width, height, width - x, height - y)
            Orientation.FLIP_VERTICAL ->
                FocusPoint(width, height, x, height - y)
            Orientation.TRANSPOSE ->
                rotated(Orientation.FLIP_HORIZONTAL).rotated(Orientation.ROTATE_270)
            Orientation.ROTATE_90 ->
                FocusPoint(height, width, height - y, x)
            Orientation.TRANSVERSE ->
                rotated(Orientation.FLIP_HORIZONTAL).rotated(Orientation.ROTATE_90)
            Orientation.ROTATE_270 ->
                FocusPoint(height, width, y, width - x)
        }
    }

    // True for default FocusPoint(0,0,0,0) that contains no focus information, false otherwise
    internal fun isDefaultValue(): Boolean = width == 0 && height == 0 && x == 0 && y == 0

    companion object {
        private const val MAX_PIXEL_SIZE = 0xffff
    }
}
