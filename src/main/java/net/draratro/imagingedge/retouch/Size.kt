package net.draratro.imagingedge.retouch

/**
 * Image size in pixels.
 */
data class Size(val width: Int, val height: Int)
