/*
 * Filter narrows a list of LocalContent by option groups the user switches on, and counts how many
 * items fall under each option so a filter screen can show numbers beside it. init reads the saved
 * on/off state from FilterPrefManager and fills one predicate collection per group. Each select,
 * hide and clear method then writes the preference and edits the matching collection together, so
 * the two stay in step. use() applies every group in a fixed order and adds per-group counts into
 * class-level counters, which getStats() reports until clearStats() resets them.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.CameraModelTag
import jp.co.draratro.imagingedgemobile.visualstory.CameraSerialTag
import jp.co.draratro.imagingedgemobile.visualstory.ObjectsTag
import jp.co.draratro.imagingedgemobile.visualstory.RatingTag
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.preference.FilterPrefManager
import jp.co.draratro.imagingedgemobile.visualstory.preference.FilterPreference
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.ExistShotMarkField
import net.draratro.imagingedge.repository.LocalContent
import jp.co.draratro.imagingedgemobile.visualstory.BlinkingTag
import jp.co.draratro.imagingedgemobile.visualstory.ExcludeTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveRejectedTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveSelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.NumLikesTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag

/**
 * deliveryFilter picks which preference store is used and makes use() keep only items passing
 * isDelivery. It also forces archived items to be shown.
 */
class Filter(deliveryFilter: Boolean = false) {

    /**
     * Holds the saved on/off state for every option, plus the master switch. The predicate
     * collections below are derived from it and must be changed alongside it.
     */
    private val prefMgr: FilterPreference

    /**
     * Each set holds the shared top-level lambdas, so adding the same option twice keeps one entry
     * and remove finds it by reference. A freshly written lambda with the same body would never
     * match an entry.
     */
    private val exclusionFilters = mutableSetOf<(LocalContent) -> Boolean>()    // for excludeAny
    private val inclusionFilters = mutableSetOf<(LocalContent) -> Boolean>()    // for selectAll
    private val ratingFilters = mutableSetOf<(LocalContent) -> Boolean>()       // for selectAny
    private val contentFilters = mutableSetOf<(LocalContent) -> Boolean>()      // for selectAll
    private val formatFilters = mutableSetOf<(LocalContent) -> Boolean>()       // for selectAny
    /**
     * Keyed by Camera because makeCameraFilter builds a new lambda on every call. The key is the
     * only handle selectCamera(false) has for removing that lambda.
     */
    private val cameraFilters = mutableMapOf<Camera, (LocalContent) -> Boolean>() // for selectAny

    /**
     * These counters accumulate across every use() call until clearStats(). use() builds per-call
     * arrays with the same names and adds them in here at the end.
     */
    private val cameraCountCache = mutableMapOf<Camera, Int>()  // camera -> number
    /**
     * Array sizes follow the enum value counts, and slots are indexed by ordinal, so the
     * preference arrays must use the same ordinal order.
     */
    private val contentCountCache = IntArray(ImageLabel.values().size)   // imageLabel.ordinal -> number
    private val formatCountCache = IntArray(Format.values().size)       // format.ordinal -> number
    private val ratingCountCache = IntArray(Rating.values().size)      // rating.ordinal -> number

    private val deliveryFilter: Boolean

    init {
        prefMgr = FilterPrefManager.createFilterPrefManager(deliveryFilter)

        // Only Cake, Food, Jewelry and Tableware have predicates. Other ImageLabel positions that
        // are switched on in preferences add no filter.
        for ((index, isOn) in prefMgr.getContents().withIndex()) {
            when (index) {
                ImageLabel.Cake.ordinal -> if (isOn) contentFilters.add(isCake)
                ImageLabel.Food.ordinal -> if (isOn) contentFilters.add(isFood)
                ImageLabel.Jewelry.ordinal -> if (isOn) contentFilters.add(isJewelry)
                ImageLabel.Tableware.ordinal -> if (isOn) contentFilters.add(isTableware)
            }
        }

        for ((index, isOn) in prefMgr.getFormats().withIndex()) {
            when (index) {
                Format.Movie.ordinal -> if (isOn) formatFilters.add(isMovie)
                Format.MovieShotmark.ordinal -> if (isOn) formatFilters.add(isMovieShotmark)
                Format.Photo.ordinal -> if (isOn) formatFilters.add(isPhoto)
            }
        }

        // HideArchive and HideBlinking go to the exclusion set, which drops matching items.
        // ShowOnlyLiked and ShowOnlyUploaded go to the inclusion set, which keeps only items
        // matching every entry.
        for ((index, isOn) in prefMgr.getOthers().withIndex()) {
            when (index) {
                Other.HideArchive.ordinal -> if (isOn) exclusionFilters.add(isArchived)
                Other.HideBlinking.ordinal -> if (isOn) exclusionFilters.add(isBlinking)
                Other.ShowOnlyLiked.ordinal -> if (isOn) inclusionFilters.add(isLiked)
                Other.ShowOnlyUploaded.ordinal -> if (isOn) inclusionFilters.add(isLive)
            }
        }

        for ((index, isOn) in prefMgr.getRatings().withIndex()) {
            when (index) {
                Rating.None.ordinal -> if (isOn) ratingFilters.add(isRatingNone)
                Rating.One.ordinal -> if (isOn) ratingFilters.add(isRatingOne)
                Rating.Two.ordinal -> if (isOn) ratingFilters.add(isRatingTwo)
                Rating.Three.ordinal -> if (isOn) ratingFilters.add(isRatingThree)
                Rating.Four.ordinal -> if (isOn) ratingFilters.add(isRatingFour)
                Rating.Five.ordinal -> if (isOn) ratingFilters.add(isRatingFive)
            }
        }

        this.deliveryFilter = deliveryFilter
        // In delivery mode a saved HideArchive is overridden: false is written back to preferences
        // and isArchived is removed. Selected items that are archived therefore still appear.
        if (deliveryFilter) {
            hideArchive(false)
        }
    }

    // returns filtered list
    fun use(unfilteredList: List<LocalContent>): List<LocalContent> {

        // These locals shadow the class counters, so this call's counts are built from zero and
        // merged in only after the filtered list is final.
        val formatCountCache = IntArray(Format.values().size)       // format.ordinal -> number
        val ratingCountCache = IntArray(Rating.values().size)      // rating.ordinal -> number
        val cameraCountCache: Map<Camera, Int>
        val filteredList: List<LocalContent>

        // With the master switch off, only the delivery check applies and every count covers that
        // whole list. restoreCameraPref still runs, so saved camera choices are active when the
        // switch is turned back on.
        if (!prefMgr.on) {
            val list = unfilteredList.toList()

            filteredList = if (deliveryFilter) {
                list.filter { isDelivery(it) }
            } else
                list

            cameraCountCache = countCameraTags(filteredList)
            restoreCameraPref(cameraCountCache.keys)

            for (content in filteredList)
                countFormatTags(content, formatCountCache)

            for (content in filteredList)
                countRatingTags(content, ratingCountCache)

        } else {

            // The order is: exclusions (drop if any matches), then the delivery check, then
            // inclusions (keep if all match). Everything after that works on this narrowed list.
            val unfiltered = unfilteredList.toList()
            val exFiltered = if (exclusionFilters.isNotEmpty())
                unfiltered.excludeAny(exclusionFilters)
            else
                unfiltered

            val list = if (deliveryFilter) {
                exFiltered.filter { isDelivery(it) }
            } else
                exFiltered

            val inFiltered = if (inclusionFilters.isNotEmpty())
                list.selectAll(inclusionFilters)
            else
                list

            // Cameras are counted before the content, camera, format and rating groups apply. A
            // camera that later filters empty out still keeps a key in the stats, and its saved
            // selection can still be restored.
            val inCameraCount = countCameraTags(inFiltered)
            restoreCameraPref(inCameraCount.keys)

            val cFiltered = if (contentFilters.isNotEmpty())
                inFiltered.selectAll(contentFilters)
            else
                inFiltered

            // fFiltered holds the content and camera results. formatFiltered adds the format
            // group, leaving only ratings unapplied.
            val fFiltered= if (cameraFilters.isNotEmpty())
                cFiltered.selectAny(cameraFilters.map{ it.value })
            else
                cFiltered

            val formatFiltered = if (formatFilters.isNotEmpty())
                fFiltered.selectAny(formatFilters)
            else
                fFiltered

            // Rating counts come from items that pass every group except rating, so a rating's
            // number does not change when ratings are toggled.
            for (content in formatFiltered)
                countRatingTags(content, ratingCountCache)

            // filter by all filters but cameraFilters
            val firstFiltered = if (formatFilters.isNotEmpty())
                                    cFiltered.selectAny(formatFilters)
                        else
                            cFiltered

            val cameraCache = countCameraTags(if (ratingFilters.isNotEmpty())
                                firstFiltered.selectAny(ratingFilters)
                        else
                            firstFiltered)

            // Keys come from the earlier count so that excluded cameras stay listed with zero. For
            // example, inCameraCount {A:3, B:2} and cameraCache {A:1} give {A:1, B:0}.
            cameraCountCache = inCameraCount.mapValues { (camera, _) ->
                if (cameraCache.containsKey(camera)) cameraCache.getValue(camera) else 0
            }

            // filter by all filters but formatFilters
            val secondFiltered = if (cameraFilters.isNotEmpty())
                                    cFiltered.selectAny(cameraFilters.map{ it.value })
                        else
                            cFiltered

            val thirdFiltered = if (ratingFilters.isNotEmpty())
                                    secondFiltered.selectAny(ratingFilters)
                        else
                            secondFiltered

            for (content in thirdFiltered)
                countFormatTags(content, formatCountCache)

            // Applying ratings to formatFiltered yields items that pass every active group, and
            // that is the list returned.
            filteredList = if (ratingFilters.isNotEmpty())
                            formatFiltered.selectAny(ratingFilters)
                    else
                        formatFiltered
        }

        // Content counts, unlike the other groups, are taken from the final list, so they already
        // reflect the content selection. Labels are counted independently: an item tagged Cake and
        // Food adds one to each.
        val contentCountCache = IntArray(ImageLabel.values().size)
        for (content in filteredList) {
            val objects: Set<ImageLabel> = content.tags.get(ObjectsTag) ?: emptySet()
            if (objects.contains(ImageLabel.Cake))
                contentCountCache[ImageLabel.Cake.ordinal] += 1
            if (objects.contains(ImageLabel.Food))
                contentCountCache[ImageLabel.Food.ordinal] += 1
            if (objects.contains(ImageLabel.Jewelry))
                contentCountCache[ImageLabel.Jewelry.ordinal] += 1
            if (objects.contains(ImageLabel.Tableware))
                contentCountCache[ImageLabel.Tableware.ordinal] += 1
        }

        // Camera counts add per key, so a camera seen in two use() calls sums both. New cameras
        // start from 0.
        for ((camera, num) in cameraCountCache)
            this.cameraCountCache[camera] = this.cameraCountCache.getOrDefault(camera, 0) + num
        for (index in contentCountCache.indices)
            this.contentCountCache[index] += contentCountCache[index]
        for (index in formatCountCache.indices)
            this.formatCountCache[index] += formatCountCache[index]
        for (index in ratingCountCache.indices)
            this.ratingCountCache[index] += ratingCountCache[index]

        return filteredList
    }

    /**
     * Call this before filtering a fresh set of lists; otherwise counts from earlier use() calls
     * keep adding up.
     */
    fun clearStats() {
        cameraCountCache.clear()
        for (index in contentCountCache.indices)
            contentCountCache[index] = 0
        for (index in formatCountCache.indices)
            formatCountCache[index] = 0
        for (index in ratingCountCache.indices)
            ratingCountCache[index] = 0
    }

    /**
     * Each count is paired with that option's saved on/off state. The others group has no counts
     * and only passes along the preference flags.
     */
    fun getStats(): FilterStats {

        val ratingStat = List<FilterData>(ratingCountCache.size) { i -> FilterData(ratingCountCache[i], prefMgr.getRating(i)) }
        val contentStat = List<FilterData>(contentCountCache.size) { i -> FilterData(contentCountCache[i], prefMgr.getContent(i)) }
        val formatStat = List<FilterData>(formatCountCache.size) { i -> FilterData(formatCountCache[i], prefMgr.getFormat(i)) }
        val cameraStat = cameraCountCache.mapValues { (camera, count) ->
            FilterData(count, prefMgr.getCamera(camera))
        }
        val otherStat = prefMgr.getOthers().toList()

        return FilterStats(ratingStat, contentStat, formatStat, cameraStat, otherStat)
    }

    fun toggleFilter(masterOn: Boolean) {
        prefMgr.on = masterOn
    }

    /**
     * The return value reflects the whole others group, including the inclusion set, not just this
     * one option.
     */
    fun hideArchive(hide: Boolean): Boolean {
        prefMgr.setOther(Other.HideArchive, hide)
        if (hide)
            exclusionFilters.add(isArchived)
        else
            exclusionFilters.remove(isArchived)
        
        return isOtherFilterOn()
    }

    fun hideBlinking(hide: Boolean): Boolean {
        prefMgr.setOther(Other.HideBlinking, hide)
        if (hide)
            exclusionFilters.add(isBlinking)
        else
            exclusionFilters.remove(isBlinking)
        
        return isOtherFilterOn()
    }

    /**
     * Liked and live options go to the inclusion set. When both are on, an item must satisfy both
     * to be kept.
     */
    fun selectLiked(select: Boolean): Boolean {
        prefMgr.setOther(Other.ShowOnlyLiked, select)
        if (select)
            inclusionFilters.add(isLiked)
        else
            inclusionFilters.remove(isLiked)
        
        return isOtherFilterOn()
    }

    fun selectLive(select: Boolean): Boolean {
        prefMgr.setOther(Other.ShowOnlyUploaded, select)
        if (select)
            inclusionFilters.add(isLive)
        else
            inclusionFilters.remove(isLive)

        return isOtherFilterOn()
    }

    // returns true if any camera filter is on
    fun selectCamera(camera: Camera, select: Boolean): Boolean {

        // Selecting replaces any existing predicate for the same camera. The result is true while
        // at least one camera is selected.
        prefMgr.setCamera(camera, select)
        if (select)
            cameraFilters.put(camera, makeCameraFilter(camera))
        else
            cameraFilters.remove(camera)

        return cameraFilters.isNotEmpty()
    }

    fun getCameraSet(): Set<Camera> {
        // Returns a new set of every saved camera, including any that restoreCameraPref left out
        // of cameraFilters because the last list did not contain them.
        return HashSet(prefMgr.getCameras())
    }

    // select specific content
    fun selectContent(label: ImageLabel, select: Boolean): Boolean {

        // For labels outside the four handled ones, the preference is still written but no
        // predicate is added or removed.
        prefMgr.setContent(label, select)
        when (label) {
            ImageLabel.Cake -> if (select) contentFilters.add(isCake) else contentFilters.remove(isCake)
            ImageLabel.Food -> if (select) contentFilters.add(isFood) else contentFilters.remove(isFood)
            ImageLabel.Jewelry -> if (select) contentFilters.add(isJewelry) else contentFilters.remove(isJewelry)
            ImageLabel.Tableware -> if (select) contentFilters.add(isTableware) else contentFilters.remove(isTableware)
            else -> {}
        }

        return contentFilters.isNotEmpty()
    }

    fun getContentList(): List<String> {
        val contentList = mutableListOf<String>()
        for ((index, isOn) in prefMgr.getContents().withIndex()) {
            when (index) {
                // Enabled options are reported by ImageLabel.text, in preference order.
                ImageLabel.Cake.ordinal -> if (isOn) contentList.add(ImageLabel.Cake.text)
                ImageLabel.Food.ordinal -> if (isOn) contentList.add(ImageLabel.Food.text)
                ImageLabel.Jewelry.ordinal -> if (isOn) contentList.add(ImageLabel.Jewelry.text)
                ImageLabel.Tableware.ordinal -> if (isOn) contentList.add(ImageLabel.Tableware.text)
            }
        }
        return contentList
    }

    fun selectFormat(format: Format, select: Boolean): Boolean {

        prefMgr.setFormat(format, select)
        when (format) {
            Format.Movie -> if (select) formatFilters.add(isMovie) else formatFilters.remove(isMovie)
            Format.MovieShotmark -> if (select) formatFilters.add(isMovieShotmark) else formatFilters.remove(isMovieShotmark)
            Format.Photo -> if (select) formatFilters.add(isPhoto) else formatFilters.remove(isPhoto)
            else -> {}
        }

        return formatFilters.isNotEmpty()
    }

    fun getFormatList(): List<String> {
        val formatList = mutableListOf<String>()
        for ((index, isOn) in prefMgr.getFormats().withIndex()) {
            when (index) {
                // Format names are fixed strings matching the enum entry names.
                Format.Movie.ordinal -> if (isOn) formatList.add("Movie")
                Format.MovieShotmark.ordinal -> if (isOn) formatList.add("MovieShotmark")
                Format.Photo.ordinal -> if (isOn) formatList.add("Photo")
            }
        }
        return formatList
    }

    fun selectRating(rating: Rating, select: Boolean): Boolean {
        prefMgr.setRating(rating, select)
        when (rating) {
            Rating.None -> if (select) ratingFilters.add(isRatingNone) else ratingFilters.remove(isRatingNone)
            Rating.One -> if (select) ratingFilters.add(isRatingOne) else ratingFilters.remove(isRatingOne)
            Rating.Two -> if (select) ratingFilters.add(isRatingTwo) else ratingFilters.remove(isRatingTwo)
            Rating.Three -> if (select) ratingFilters.add(isRatingThree) else ratingFilters.remove(isRatingThree)
            Rating.Four -> if (select) ratingFilters.add(isRatingFour) else ratingFilters.remove(isRatingFour)
            Rating.Five -> if (select) ratingFilters.add(isRatingFive) else ratingFilters.remove(isRatingFive)
            else -> {}
        }
        return ratingFilters.isNotEmpty()
    }

    fun getRatingList(): List<String> {
        val ratingList = mutableListOf<String>()
        for ((index, isOn) in prefMgr.getRatings().withIndex()) {
            // The None option is reported as the string "null". Any other enabled rating is
            // reported as its position in the preference array.
            if (index == Rating.None.ordinal && isOn) {
                ratingList.add("null")
            } else if (isOn) {
                ratingList.add("$index")
            }
        }
        return ratingList
    }

    fun clearCameraFilters() {

        // Only cameras currently in cameraFilters are handed to prefMgr. Saved cameras that use()
        // never restored are not in that set.
        prefMgr.clearCameras(cameraFilters.keys)
        cameraFilters.clear()
    }

    fun clearContentFilters() {

        prefMgr.clearContents()
        contentFilters.clear()
    }

    fun clearFormatFilters() {

        prefMgr.clearFormats()
        formatFilters.clear()
    }

    fun clearOtherFilters() {

        // In non-delivery mode isArchived is added straight to the set, without going through
        // hideArchive, so no HideArchive preference is written here.
        prefMgr.clearOthers()
        exclusionFilters.clear()
        // Delivery mode always shows archived items and saves that choice, as in init.
        if (deliveryFilter) hideArchive(false) else exclusionFilters.add(isArchived) // always hide archived content
        inclusionFilters.clear()
    }

    fun clearRatingFilters() {

        prefMgr.clearRatings()
        ratingFilters.clear()
    }

    fun isOn(): Boolean = prefMgr.on

    fun isCameraFilterOn(): Boolean {
        return cameraFilters.isNotEmpty()
    }

    fun isContentFilterOn(): Boolean {
        return contentFilters.isNotEmpty()
    }

    fun isFormatFilterOn(): Boolean {
        return formatFilters.isNotEmpty()
    }

    fun isOtherFilterOn(): Boolean {
        // Outside delivery mode this stays true after clearOtherFilters, because archived items
        // are hidden again there.
        return !isArchiveShown() || !isBlinkingShown() || inclusionFilters.isNotEmpty()
    }

    fun isRatingFilterOn(): Boolean {
        return ratingFilters.isNotEmpty()
    }

    fun isArchiveShown(): Boolean {
        // Visibility is read from the predicate sets, not from prefMgr, so these answers follow
        // whatever the last select, hide or clear call left in place.
        return !exclusionFilters.contains(isArchived)
    }

    fun isBlinkingShown(): Boolean {
        return !exclusionFilters.contains(isBlinking)
    }

    fun isUploadedOnlyShown(): Boolean {
        return inclusionFilters.contains(isLive)
    }

    fun isLikedOnlyShown(): Boolean {
        return inclusionFilters.contains(isLiked)
    }


    /**
     * A missing model becomes "" while a missing serial stays null, and items with an equal model
     * and serial share one key. For example, models A, A, B with serials 1, 1, null give {A/1:2,
     * B/null:1}.
     */
    private fun countCameraTags(list: List<LocalContent>): Map<Camera, Int> {
        return list.map {
            Camera(it.tags.get(CameraModelTag) ?: "", it.tags.get(CameraSerialTag))
        } .groupingBy { it }
            .eachCount()
    }

    /**
     * Each item adds one to exactly one of Photo or Movie. Videos whose ExistShotMarkField is true
     * also add one to MovieShotmark.
     */
    private fun countFormatTags(content: LocalContent, countArray: IntArray) {
        if(!content.isVideo()) {
            countArray[Format.Photo.ordinal] += 1
        } else {
            countArray[Format.Movie.ordinal] += 1
            val hasShotMark = content.metadata.get(ExistShotMarkField)
            if (hasShotMark == true) countArray[Format.MovieShotmark.ordinal] += 1
        }
    }

    /**
     * Ratings 1 to 5 go to their own slot. A missing value or any other number is counted under
     * None, so 0, null and 7 all add to None.
     */
    private fun countRatingTags(content: LocalContent, countArray: IntArray) {
        val rating = content.tags.get(RatingTag)
        when (rating) {
            1 -> countArray[Rating.One.ordinal] += 1
            2 -> countArray[Rating.Two.ordinal] += 1
            3 -> countArray[Rating.Three.ordinal] += 1
            4 -> countArray[Rating.Four.ordinal] += 1
            5 -> countArray[Rating.Five.ordinal] += 1
            else -> countArray[Rating.None.ordinal] += 1
        }
    }

    /**
     * Each call returns a new lambda, so this predicate is stored in cameraFilters under its
     * Camera key rather than in a set.
     */
    private fun makeCameraFilter(camera: Camera): (LocalContent) -> Boolean {
        return { content: LocalContent ->
            content.tags.get(CameraModelTag) ?: "" == camera.model && content.tags.get(CameraSerialTag) == camera.serial
        }
    }

    /**
     * Adds saved cameras that appear in the current list and never removes any entry. A camera
     * selected earlier stays active even when a later list lacks it.
     */
    private fun restoreCameraPref(projectCameras: Set<Camera>) {
        for (camera in prefMgr.getCameras()) {
            if (camera in projectCameras)
                cameraFilters.put(camera, makeCameraFilter(camera))
        }
    }
}

/**
 * The top-level predicates below treat a missing tag as false, so untagged content is neither
 * excluded nor selected by them.
 */
internal val isArchived: (LocalContent) -> Boolean = { content ->
    content.tags.get(ExcludeTag) ?: false
}
internal val isBlinking: (LocalContent) -> Boolean = { content ->
    content.tags.get(BlinkingTag) ?: false
}
internal val isDelivery: (LocalContent) -> Boolean = { content ->
    content.tags.get(SelectedTag) ?: false
}
/**
 * Reads localTags rather than tags. Any like count above zero counts as liked, and a missing count
 * does not.
 */
internal val isLiked: (LocalContent) -> Boolean = { content ->
    content.localTags.get(NumLikesTag)?.let { it > 0 } ?: false
}
/**
 * An item must carry LiveSelectedTag true and not LiveRejectedTag true. Selected plus rejected
 * gives false, as does having neither tag.
 */
internal val isLive: (LocalContent) -> Boolean = { content ->
    val isRejected = content.tags.get(LiveRejectedTag) ?: false
    val isSelected = content.tags.get(LiveSelectedTag) ?: false
    !isRejected && isSelected
}
/**
 * A missing rating is read as 0, so unrated items and items rated 0 both match.
 */
internal val isRatingNone: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag) ?: 0
    rating == 0
}
internal val isRatingOne: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 1
}
internal val isRatingTwo: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 2
}
internal val isRatingThree: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 3
}
internal val isRatingFour: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 4
}
internal val isRatingFive: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 5
}

internal val isCake: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Cake) ?: false
}
internal val isFood: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Food) ?: false
}
internal val isJewelry: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Jewelry) ?: false
}
internal val isTableware: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Tableware) ?: false
}

internal val isMovie: (LocalContent) -> Boolean = { content ->
    content.isVideo()
}
/**
 * Only ExistShotMarkField is checked, with a missing value read as false.
 */
internal val isMovieShotmark: (LocalContent) -> Boolean = { content ->
    content.metadata.get(ExistShotMarkField) ?: false
}
internal val isPhoto: (LocalContent) -> Boolean = { content ->
    !content.isVideo()
}

/**
 * With an empty collection no item is excluded, because any over nothing is false.
 */
internal fun <T> List<T>.excludeAny(filters: Collection<(T) -> Boolean>): List<T> =
    this.filterNot { content -> filters.any { it(content) } }

/**
 * With an empty collection every item is kept, because all over nothing is true.
 */
internal fun <T> List<T>.selectAll(filters: Collection<(T) -> Boolean>): List<T> =
    this.filter { content -> filters.all { it(content) } }

/**
 * With an empty collection no item is kept, because any over nothing is false. This is why use()
 * checks isNotEmpty before each selectAny call.
 */
internal fun <T> List<T>.selectAny(filters: Collection<(T) -> Boolean>): List<T> =
    this.filter { content -> filters.any { it(content) } }
