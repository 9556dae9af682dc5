/*
 * Holds a serializable set of filter choices: an on switch, a set of chosen cameras, and flag
 * arrays for content labels, formats, other options and ratings, each sized to its enum's constant
 * count.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Camera
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Format
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Other
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Rating

import kotlinx.serialization.Serializable

@Serializable
data class FilterState(
    var on: Boolean = true
) {
    val camera: MutableSet<Camera> = mutableSetOf()
    val content: BooleanArray = BooleanArray(ImageLabel.values().size)
    val format: BooleanArray = BooleanArray(Format.values().size)
    /**
     * Slots are indexed by ordinal; HideArchive starts true in a new state.
     */
    val other: BooleanArray = BooleanArray(Other.values().size).apply {
        this[Other.HideArchive.ordinal] = true
    }
    val rating: BooleanArray = BooleanArray(Rating.values().size)
}
