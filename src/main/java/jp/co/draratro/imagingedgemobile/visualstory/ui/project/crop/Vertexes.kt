/*
 * Four corner points of a quadrilateral, named clockwise from the top-left, each starting at the
 * origin.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import net.draratro.imagingedge.retouch.Point

data class Vertexes(
    var leftTop: Point = Point(0f, 0f),
    var rightTop: Point = Point(0f, 0f),
    var rightBottom: Point = Point(0f, 0f),
    var leftBottom: Point = Point(0f, 0f)
)
