package jp.co.draratro.imagingedgemobile.image

/**
 * Image size.
 * Also pre-calculate the long and short sides and hold them.
 */
data class Size(val width: Int, val height: Int) {
    /**
     * For a square, long and short both equal width.
     */
    val long: Int = if(width >= height) width else height
    val short: Int = if(width >= height) height else width
}
