/*
 * Keeps one FilterState in memory and hands the whole state to a save callback after every
 * mutating call, so callers never persist it themselves. The companion picks either the delivery
 * state or the all state from appPrefs and wires the callback to write back to that same property.
 * Camera choices live in a set. Content, format, other and rating choices are boolean arrays
 * indexed by enum ordinal, and reads go straight to the in-memory state.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Camera
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Format
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Other
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.Rating

class FilterPrefManager(private val state: FilterState, private val saveState: (FilterState) -> Unit) : FilterPreference {
    companion object {
        /**
         * isDelivery defaults to false, which selects filterStateAll; the state object is read
         * from appPrefs once, when the manager is created.
         */
        fun createFilterPrefManager(isDelivery:Boolean = false): FilterPreference {
            return if (isDelivery) {
                FilterPrefManager(appPrefs.filterStateDelivery) { updated -> appPrefs.filterStateDelivery = updated }
            } else {
                FilterPrefManager(appPrefs.filterStateAll) { updated -> appPrefs.filterStateAll = updated }
            }
        }
    }
    /**
     * Reading returns the in-memory flag; writing sets the flag and then saves the full state.
     */
    override var on: Boolean
        get() = state.on
        set(value) {
            state.on = value
            saveState(state)
        }
    /**
     * Adding a camera already in the set, or removing one that is absent, leaves the set unchanged
     * but still triggers a save.
     */
    override fun setCamera(x: Camera, on: Boolean) {
        if (on) {
            state.camera.add(x)
        } else {
            state.camera.remove(x)
        }
        saveState(state)
    }
    override fun setContent(x: ImageLabel, on: Boolean) {
        // The slot is the enum's ordinal, so the array needs at least as many entries as
        // ImageLabel has values; for example, the third constant writes index 2.
        state.content[x.ordinal] = on
        saveState(state)
    }
    override fun setFormat(x: Format, on: Boolean) {
        state.format[x.ordinal] = on
        saveState(state)
    }
    override fun setOther(x: Other, on: Boolean) {
        state.other[x.ordinal] = on
        saveState(state)
    }
    override fun setRating(x: Rating, on: Boolean) {
        state.rating[x.ordinal] = on
        saveState(state)
    }
    override fun getCameras(): Set<Camera> = state.camera
    override fun getContents(): BooleanArray = state.content
    override fun getFormats(): BooleanArray = state.format
    override fun getOthers(): BooleanArray = state.other
    override fun getRatings(): BooleanArray = state.rating
    /**
     * Only the given cameras are removed, unlike the other clear methods, which reset every flag;
     * an empty set changes nothing but still saves.
     */
    override fun clearCameras(toRemove: Set<Camera>) {
        state.camera.removeAll(toRemove)
        saveState(state)
    }
    override fun clearContents() {
        state.content.fill(false)
        saveState(state)
    }
    override fun clearFormats() {
        state.format.fill(false)
        saveState(state)
    }
    override fun clearOthers() {
        // HideArchive must be set after the fill, because the fill would otherwise clear it again.
        state.other.fill(false)
        // Archived items stay hidden by default after a reset
        state.other[Other.HideArchive.ordinal] = true
        saveState(state)
    }
    override fun clearRatings() {
        state.rating.fill(false)
        saveState(state)
    }
    override fun getCamera(cam: Camera): Boolean = cam in state.camera
    /**
     * These take a raw index that should match the ordinal used by the corresponding setter; an
     * index outside the array throws ArrayIndexOutOfBoundsException.
     */
    override fun getContent(idx: Int): Boolean = state.content[idx]
    override fun getFormat(idx: Int): Boolean = state.format[idx]
    override fun getOther(idx: Int): Boolean = state.other[idx]
    override fun getRating(idx: Int): Boolean = state.rating[idx]
}
