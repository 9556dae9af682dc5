package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import net.draratro.imagingedge.retouch.Point

/**
 * MatrixParams is used for preview when adjusting Tilt.
 */
data class MatrixParams(
    var tilt: Float = 0F,
    var pinchScale: Float = 1F,
    var tiltScale: Float = 1F,
    var transform: Point = Point(0F, 0F)
)
