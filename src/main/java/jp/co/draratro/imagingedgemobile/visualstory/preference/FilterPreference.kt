/*
 * Defines the contract for a stored project filter: a master on switch plus five filter groups,
 * camera, content, format, other and rating. Each group has a setter, a bulk read, a clear and a
 * single-item query. Cameras are queried by Camera value, while the other groups are written by
 * enum value and queried by integer index.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Camera
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Format
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Other
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Rating

/**
 * Keys for the two stored filter states, one for all items and one for delivery.
 */
const val KEY_FILTER_STATE_ALL = "KEY_FILTER_STATE_ALL"
const val KEY_FILTER_STATE_DELIVERY = "KEY_FILTER_STATE_DELIVERY"

interface FilterPreference {
    var on: Boolean
    fun setCamera(x: Camera, on: Boolean)
    fun setContent(x: ImageLabel, on: Boolean)
    fun setFormat(x: Format, on: Boolean)
    fun setOther(x: Other, on: Boolean)
    fun setRating(x: Rating, on: Boolean)
    fun getCameras(): Set<Camera>
    fun getContents(): BooleanArray
    fun getFormats(): BooleanArray
    fun getOthers(): BooleanArray
    fun getRatings(): BooleanArray
    /**
     * Unlike the other clear methods, this one takes the set of cameras to drop.
     */
    fun clearCameras(toRemove: Set<Camera>)
    fun clearContents()
    fun clearFormats()
    fun clearOthers()
    fun clearRatings()
    fun getCamera(cam: Camera): Boolean
    fun getContent(idx: Int): Boolean
    fun getFormat(idx: Int): Boolean
    fun getOther(idx: Int): Boolean
    fun getRating(idx: Int): Boolean
}
