/*
 * Holds a frame's pixel size, corner vertexes and center point, all zero by default.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import net.draratro.imagingedge.retouch.Point

data class ViewFrame(
    var width: Int = 0,
    var height: Int = 0,
    var vertexes: Vertexes = Vertexes(),
    var center: Point = Point(0f, 0f)
)
