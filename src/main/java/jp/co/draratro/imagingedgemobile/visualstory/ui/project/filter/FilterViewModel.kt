/*
 * Keeps one Filter per gallery tab and publishes each one's state and statistics as LiveData for
 * the filter screen. The filter overloads take the Filter for the tab that sharedVM currently
 * holds, clear its stats, run the content through it, then call updateUI to push the new counts.
 * The select, hide and clear methods each launch a coroutine that changes the active Filter and
 * stores the on-state it reports in the matching LiveData. Content and format lists are kept
 * separately per tab, while the camera, rating and other LiveData are shared and overwritten
 * whenever updateUI runs.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.gallery.Scene
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.GalleryTab

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.draratro.imagingedge.repository.LocalContent

class FilterViewModel(private val sharedVM: ProjectSharedViewModel) : ViewModel() {

    private val filterAllTab = Filter()
    /**
     * The delivery tab's Filter is built with the flag set, while the ALL tab uses the default
     * constructor.
     */
    private val filterDeliveryTab = Filter(true)

    val filterMasterOn = MutableLiveData(false)
    val filterCameraOn = MutableLiveData(false)
    val filterContentOn = MutableLiveData(false)
    val filterFormatOn = MutableLiveData(false)
    val filterOtherOn = MutableLiveData(false)
    val filterRatingOn = MutableLiveData(false)

    val filterCameraCount = MutableLiveData<MutableMap<Camera, CameraItem>>()
    val filterContentAll = MutableLiveData<MutableList<FilterData>>()
    val filterContentDelivery = MutableLiveData<MutableList<FilterData>>()
    val filterFormatAll = MutableLiveData<MutableList<FilterData>>()
    val filterFormatDelivery = MutableLiveData<MutableList<FilterData>>()
    val filterOtherData = MutableLiveData<MutableList<Boolean>>()
    val filterRatingData = MutableLiveData<MutableList<FilterData>>()
    /**
     * Set only in init, as the inverse of isArchiveShown for the tab active when this object was
     * built.
     */
    var filterHideArchived = false

    /**
     * Reads whichever tab sharedVM holds at construction; the camera on-state is not set here but
     * on the first updateUI, when the camera map is still empty.
     */
    init {
        getFilter().let {
            filterMasterOn.value = it.isOn()
            filterContentOn.value = it.isContentFilterOn()
            filterFormatOn.value = it.isFormatFilterOn()
            filterOtherOn.value = it.isOtherFilterOn()
            filterRatingOn.value = it.isRatingFilterOn()
            filterHideArchived = it.isArchiveShown().not()
        }
    }

    private fun getGalleryTab() = sharedVM.galleryTab

    /**
     * The default argument is evaluated on every call, so callers without a tab follow sharedVM's
     * current tab at that moment.
     */
    private fun getFilter(
        tab: GalleryTab = getGalleryTab()
    ) = when (tab) {
        GalleryTab.ALL -> filterAllTab
        GalleryTab.DELIVERY -> filterDeliveryTab
    }

    private fun getContentData() = when (getGalleryTab()) {
        GalleryTab.ALL -> filterContentAll
        GalleryTab.DELIVERY -> filterContentDelivery
    }

    private fun getFormatData() = when (getGalleryTab()) {
        GalleryTab.ALL -> filterFormatAll
        GalleryTab.DELIVERY -> filterFormatDelivery
    }

    private fun getInactiveTab() = when (getGalleryTab()) {
        GalleryTab.ALL -> GalleryTab.DELIVERY
        GalleryTab.DELIVERY -> GalleryTab.ALL
    }

    /**
     * Must run after the active Filter's stats are rebuilt, since every LiveData here is filled
     * from getStats of that same Filter.
     */
    private fun updateUI() {
        getFilter().getStats().let {
            filterOtherData.value = it.other.toMutableList()
            filterRatingData.value = it.nRating.toMutableList()
            getFormatData().value = it.nFormat.toMutableList()
            it.nContent.also { src ->
                getContentData().let { dest ->
                    if (dest.value.isNullOrEmpty()) {
                        dest.value = src.toMutableList()
                    } else {
                        // Update the existing items in place
                        dest.value?.let { data ->
                            for (i in data.indices) {
                                // Copies by index into the existing FilterData objects, so the
                                // stats list must have at least as many entries as the stored list
                                // and use the same order.
                                data[i].count = src[i].count
                                data[i].checked = src[i].checked
                            }
                            // Assigning the same list back is what notifies observers of the
                            // in-place changes.
                            dest.value = data
                        }
                    }
                }
            }
            it.nCamera.also { src ->
                filterCameraCount.value.let { dest ->
                    when {
                        // The first fill builds a fresh CameraItem map and also sets
                        // filterCameraOn, which nothing else does until a camera is selected or
                        // cleared.
                        dest.isNullOrEmpty() -> {
                            filterCameraOn.value = getFilter().isCameraFilterOn()
                            filterCameraCount.value =
                                src.mapValues { entry -> CameraItem(entry.key, entry.value.count, entry.value.checked)  }.toMutableMap()
                        }
                        else -> {
                            filterCameraCount.value?.let { data ->
                                for (s in src) {
                                    if (data.containsKey(s.key)) {
                                        data[s.key]?.mediaCount = s.value.count
                                        data[s.key]?.checked = s.value.checked
                                    } else {
                                        data[s.key] = CameraItem(s.key, s.value.count, s.value.checked)
                                    }
                                }
                                // Drop cameras that no longer appear in the stats
                                data.keys.retainAll(src.keys)
                                filterCameraCount.value = data
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty list returns an empty list without calling use, but still clears and
     * republishes the stats.
     */
    fun filter(data: List<LocalContent>?): List<LocalContent> {
        // Stats are cleared on this path too, so updateUI shows empty counts.
        return if (data.isNullOrEmpty()) {
            getFilter().clearStats()
            updateUI()
            listOf()
        } else {
            getFilter().let {
                it.clearStats()
                it.use(data).also { updateUI() }
            }
        }
    }

    /**
     * Stats are cleared once, not per scene, so the counts published afterwards add up over all
     * scenes in the map.
     */
    fun filter(data: Map<Scene, List<LocalContent>>?): Map<Scene, List<LocalContent>> {
        return if (data.isNullOrEmpty()) {
            getFilter().clearStats()
            updateUI()
            mapOf()
        } else {
            getFilter().let {
                it.clearStats()
                data.mapValues { entry -> it.use(entry.value) }
            }.also { updateUI() }
        }
    }

    /**
     * Runs the other tab's Filter and returns how many items pass it; updateUI is not called, so
     * the LiveData keep showing the active tab.
     */
    fun inactiveTabCount(data: List<LocalContent>?) =
        if (data.isNullOrEmpty()) {
            0
        } else {
            getFilter(getInactiveTab()).let {
                it.clearStats()
                it.use(data).size
            }
        }

    /**
     * The fold joins the filtered lists of every scene, so scenes left with 3 and 2 items give 5.
     */
    fun inactiveTabCount(data: Map<Scene, List<LocalContent>>?): Int {
        return if (data.isNullOrEmpty()) {
            0
        } else {
            getFilter(getInactiveTab()).let { filter ->
                filter.clearStats()
                data.mapValues { entry -> filter.use(entry.value) }.run {
                    entries.fold(mutableListOf<LocalContent>()) { init, i ->
                        init.addAll(i.value)
                        init
                    }.size
                }
            }
        }
    }

    /**
     * sharedVM.tabSwitch must come first, because getFilter() below resolves to the target tab
     * only after sharedVM has changed.
     */
    fun tabSwitch(targetTab: GalleryTab) {
        sharedVM.tabSwitch(targetTab)
        // The delivery tab always starts with the master switch off, and its filter is turned off
        // on every switch.
        filterMasterOn.value = when (targetTab) {
            GalleryTab.ALL -> getFilter(GalleryTab.ALL).isOn()
            GalleryTab.DELIVERY -> false
        }
        getFilter(GalleryTab.DELIVERY).toggleFilter(false)
        getFilter().also {
            filterContentOn.value = it.isContentFilterOn()
            filterFormatOn.value = it.isFormatFilterOn()
            filterCameraOn.value = it.isCameraFilterOn()
            filterOtherOn.value = it.isOtherFilterOn()
            filterRatingOn.value = it.isRatingFilterOn()
        }
    }

    /**
     * Each of these launches a coroutine on viewModelScope and returns its Job; the Filter call
     * returns the category's new on-state, which is published.
     */
    fun hideArchive(hide: Boolean) = viewModelScope.launch {
        filterOtherOn.value =
            getFilter().hideArchive(hide)
    }

    fun hideBlinking(hide: Boolean) = viewModelScope.launch {
        filterOtherOn.value =
            getFilter().hideBlinking(hide)
    }

    fun selectLiked(select: Boolean) = viewModelScope.launch {
        filterOtherOn.value =
            getFilter().selectLiked(select)
    }

    fun selectLive(select: Boolean) = viewModelScope.launch {
        filterOtherOn.value =
            getFilter().selectLive(select)
    }

    fun selectCamera(camera: Camera, select: Boolean) = viewModelScope.launch {
        filterCameraOn.value =
            getFilter().selectCamera(camera, select)
    }

    fun selectContent(label: ImageLabel, select: Boolean) = viewModelScope.launch {
        filterContentOn.value =
            getFilter().selectContent(label, select)
    }

    fun selectFormat(format: Format, select: Boolean) = viewModelScope.launch {
        filterFormatOn.value =
            getFilter().selectFormat(format, select)
    }

    fun selectRating(rating: Rating, select: Boolean) = viewModelScope.launch {
        filterRatingOn.value =
            getFilter().selectRating(rating, select)
    }

    /**
     * The LiveData is set before the Filter changes, and only the active tab's Filter is switched.
     */
    fun toggleFilter(masterOn: Boolean) = viewModelScope.launch {
        filterMasterOn.value = masterOn
        getFilter().toggleFilter(masterOn)
    }

    fun clearFilterCamera() = viewModelScope.launch {
        filterCameraOn.value = false
        getFilter().clearCameraFilters()
    }

    fun clearFilterContent() = viewModelScope.launch {
        filterContentOn.value = false
        getFilter().clearContentFilters()
    }

    fun clearFilterFormat() = viewModelScope.launch {
        filterFormatOn.value = false
        getFilter().clearFormatFilters()
    }

    /**
     * Unlike the other clear methods, this reads the on-state back from the Filter after clearing
     * instead of setting false.
     */
    fun clearFilterOther() = viewModelScope.launch {
        getFilter().let {
            it.clearOtherFilters()
            filterOtherOn.value = it.isOtherFilterOn()
        }
    }

    fun clearFilterRating() = viewModelScope.launch {
        filterRatingOn.value = false
        getFilter().clearRatingFilters()
    }

    /**
     * Always logs the ALL tab's Filter, whatever tab is active; the rating, camera, content and
     * format lists are joined with commas.
     */
    fun writeAllTabFilterLog() {
        getFilter(GalleryTab.ALL).let { filter ->
            appLogger.write("update_image_list_filter") {
                this.put("project_id", sharedVM.projectID.value)
                this.put("rating", filter.getRatingList().joinToString(","))
                this.put("camera", filter.getCameraSet().joinToString(","))
                this.put("exclude", filter.isArchiveShown())
                this.put("closed_eyes", filter.isBlinkingShown())
                this.put("content", filter.getContentList().joinToString(","))
                this.put("type", filter.getFormatList().joinToString(","))
                this.put("live_gallery_selected", filter.isUploadedOnlyShown())
                this.put("live_gallery_liked", filter.isLikedOnlyShown())
            }
        }
    }

}
