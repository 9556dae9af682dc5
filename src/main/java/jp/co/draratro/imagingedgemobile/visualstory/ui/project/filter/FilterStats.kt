/*
 * Counts and check states per filter category: rating, content and format lists, a per-camera map,
 * and the other switches.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

data class FilterStats(
    val nRating: List<FilterData>,
    val nContent: List<FilterData>,
    val nFormat: List<FilterData>,
    val nCamera: Map<Camera, FilterData>,
    val other: List<Boolean>
)
