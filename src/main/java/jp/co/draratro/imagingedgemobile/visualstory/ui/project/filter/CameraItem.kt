/*
 * One camera row: the camera, its media count and its checkbox state.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

data class CameraItem(
    val camera: Camera,
    var mediaCount: Int,
    var checked: Boolean
)
