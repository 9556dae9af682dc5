/*
 * Turns project content into one flat RecyclerView list of label and content rows, laid out either
 * by event and scene or by time group. showEventData and showTimeData build the rows on an IO
 * coroutine, each load first joining the one before it, then switch to the main thread to publish
 * the new index entries and submit the list. onCurrentListChanged then passes indexData to the
 * UtilHandler's index bar. In the event layout, each scene's contents sit in their own
 * ContentListAdapter kept in sceneData and shown inside a single ListContent row. Scroll targets
 * for a requested content ID are recorded while building and are read once through the consume
 * methods, which reset them.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.gallery.Scene
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ContentListAdapter
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ContentListViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ContentViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.EventLabelViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.Item
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ItemComparator
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ItemLayoutInfo
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.SceneLabelViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.TimeLabelViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.groupByTimeViewKey
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.makeTimeLabel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.index.IndexItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.LocalContentID

class ProjectGalleryAdapter(private val context: Context, internal val utilHandler: UtilHandler) :
    ListAdapter<Item, RecyclerView.ViewHolder>(ItemComparator) {

    companion object {
        /**
         * Only the time layout checks this: once 20 index entries exist, later time groups still
         * get rows but no index bar entry.
         */
        private const val MAX_INDEX_DATA = 20
    }

    /**
     * The most recent load job; each new load joins it first, so loads finish in call order and
     * the newest list is submitted last.
     */
    private var showing: Job? = null
    private val adapterScope = CoroutineScope(Dispatchers.IO)
    /**
     * One nested adapter per scene, kept across loads so a scene seen before gets submitList on
     * its existing adapter instead of a new one.
     */
    private val sceneData = mutableMapOf<Scene, ContentListAdapter>()
    /**
     * indexData is what the index bar receives; the builders fill pendingIndexData on the IO
     * coroutine, and it is swapped into indexData on the main thread just before submitList, so
     * the bar matches the submitted rows.
     */
    private var indexData = ArrayList<IndexItem>()
    private var pendingIndexData = ArrayList<IndexItem>()

    /**
     * NO_POSITION means nothing to seek; sceneSeekIdx is the adapter position of the ListContent
     * row holding the sought item.
     */
    private var sceneSeekIdx: Int = RecyclerView.NO_POSITION
    /**
     * The scene holding the sought item and that item's position inside the scene's nested list.
     */
    private var sceneToSeek: Scene? = null
    private var sceneContentSeekIdx = 0
    /**
     * Adapter position of the sought item in the time layout.
     */
    private var timeSeekIdx = RecyclerView.NO_POSITION

    override fun getItemViewType(position: Int): Int {
        // The view type is the ViewHolderType ordinal, and onCreateViewHolder maps it back, so the
        // two whens must cover the same cases.
        return when (getItem(position)) {
            is Item.Content -> ViewHolderType.CONTENT.ordinal
            is Item.LabelTime -> ViewHolderType.LABEL_TIME.ordinal
            is Item.LabelEvent -> ViewHolderType.LABEL_EVENT.ordinal
            is Item.LabelScene -> ViewHolderType.LABEL_SCENE.ordinal
            is Item.ListContent -> ViewHolderType.LIST_CONTENT.ordinal
            else -> throw ClassCastException("Unknown viewType")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewHolderType.LABEL_TIME.ordinal -> TimeLabelViewHolder.create(parent)
            ViewHolderType.CONTENT.ordinal -> ContentViewHolder.create(parent, utilHandler)
            ViewHolderType.LABEL_EVENT.ordinal -> EventLabelViewHolder.create(parent, utilHandler)
            ViewHolderType.LABEL_SCENE.ordinal -> SceneLabelViewHolder.create(parent)
            ViewHolderType.LIST_CONTENT.ordinal -> ContentListViewHolder.create(parent)
            else -> throw AssertionError("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = getItem(position)
        when (holder) {
            is TimeLabelViewHolder -> holder.bind(current as Item.LabelTime)
            is ContentViewHolder -> holder.bind((current as Item.Content).localContent)
            is EventLabelViewHolder -> holder.bind(current as Item.LabelEvent)
            is SceneLabelViewHolder -> holder.bind(current as Item.LabelScene)
            is ContentListViewHolder -> {
                val scene = (current as Item.ListContent).sceneKey
                // Only the first bind of the sought scene's row gets the stored index, because
                // consumeSceneSeekData clears it; later rebinds start at 0.
                val listState: Int =
                    if (scene == sceneToSeek) consumeSceneSeekData() else 0
                holder.bind(sceneData[scene], listState)
            }
        }
    }

    /**
     * Event view Data
     */
    fun showEventData(
        data: Map<Scene, List<LocalContent>>,
        idToSeek: LocalContentID? = null
    ) {
        // A call that arrives while a previous load is still running waits for it, so the newest
        // data is submitted last.
        val previous = showing
        showing = adapterScope.launch {
            previous?.join()
            // Reset inside the job, after the join, so entries from an earlier load are not mixed
            // in.
            pendingIndexData = ArrayList()
            val dataItem: Map<Scene, List<Item.Content>> = data.mapValues { entry ->
                entry.value.map { content ->
                    val uploading = utilHandler.isUploading(content.localID)
                    Item.Content(localContent = content, isUploading = uploading)
                }
            }

            // With no ID to seek, the search is skipped. Otherwise only the first scene, in map
            // order, that contains the ID is recorded.
            var isSelectedItemFound = idToSeek == null
            dataItem.forEach { (scene, content) ->
                if (!isSelectedItemFound) {
                    // indexOfFirst gives -1, equal to NO_POSITION, when the ID is absent. If the
                    // item is third in its scene, idx is 2 and sceneContentSeekIdx becomes 2.
                    content.indexOfFirst { it.localContent.localID == idToSeek }.also { idx ->
                        if (idx > RecyclerView.NO_POSITION) {
                            isSelectedItemFound = true
                            sceneToSeek = scene
                            sceneContentSeekIdx = idx
                        }
                    }
                }

                // Nested adapters are created and updated on the main thread, with one switch per
                // scene.
                withContext(Dispatchers.Main) {
                    if (sceneData.containsKey(scene)) {
                        sceneData[scene]?.submitList(content)
                    } else {
                        val adapter = ContentListAdapter(utilHandler)
                        adapter.submitList(content)
                        sceneData[scene] = adapter
                    }
                }
            }

            // Runs on the IO thread and fills pendingIndexData and sceneSeekIdx before the
            // main-thread submit.
            dataItem
                .labelAndIndexEventData()
                .also {
                    withContext(Dispatchers.Main) {
                        // Submitted on the main thread.
                        indexData = pendingIndexData
                        submitList(it)
                    }
                }
        }
    }

    /**
     * Time view Data
     */
    fun showTimeData(data: List<LocalContent>, idToSeek: LocalContentID? = null) {
        val previous = showing
        showing = adapterScope.launch {
            previous?.join()
            pendingIndexData = ArrayList()
            data
                .labelAndIndexTimeData(idToSeek)
                .also {
                    withContext(Dispatchers.Main) {
                        indexData = pendingIndexData
                        submitList(it)
                    }
                }
        }
    }

    /**
     * Add Event and Scene Label data per Event
     */
    private fun Map<Scene, List<Item.Content>>.labelAndIndexEventData(): List<Item> {
        val output = ArrayList<Item>()

        // groupBy keeps keys in first-seen order, so events appear in the order of their first
        // scene in the map.
        keys
            .groupBy { it.eventID }
            .forEach { (event, sceneList) ->
                val contentList =
                    sceneList.fold(listOf<Item.Content>()) { acc, scene ->
                        acc + getValue(scene)
                    }
                val numPhotos = contentList.size

                // An event whose scenes are all empty adds no label, no rows and no index entry.
                if (contentList.isEmpty()) return@forEach

                // Event 0 is the uncategorized group: it has its own label, an empty time label
                // and the isUncategorized flag.
                val label: String =
                    if (event == 0) context.getString(R.string.strid_item_uncategorized_image)
                    else context.getString(R.string.strid_item_event) + " $event"

                val timeLabel: String =
                    if (event == 0) ""
                    else contentList.makeEventTimeLabel()

                // The index entry points at the event label's row. If the earlier output has an
                // event label, a scene label and a list row, idx is 3.
                val idx = output.size
                pendingIndexData.add(IndexItem(label, idx))
                output.add(
                    Item.LabelEvent(
                        title = label,
                        time = timeLabel,
                        itemCount = "($numPhotos)",
                        isUncategorized = (event == 0)
                    )
                )

                for (scene in sceneList) {
                    // Empty scenes add no rows. Scene 0 gets no scene label, so its list row
                    // follows the event label directly.
                    if (getOrDefault(scene, listOf()).isEmpty()) continue
                    if (scene.sceneID != 0) {
                        output.add(Item.LabelScene("Scene ${scene.sceneID}", scene.eventID))
                    }
                    // Taken before the add, so it is the position of the ListContent row for that
                    // scene.
                    if (sceneToSeek == scene) sceneSeekIdx = output.size
                    output.add(Item.ListContent(scene))
                }
            }

        return output
    }

    /**
     * Add Time Label data per time group
     */
    private fun List<LocalContent>.labelAndIndexTimeData(
        idToSeek: LocalContentID? = null
    ):
        List<Item> {
        // With no content the list is empty and pendingIndexData stays empty.
        if (isEmpty()) return listOf()

        // Same convention as the event layout: with no ID given, seeking counts as done.
        var timeSeekDone = idToSeek == null
        val output = ArrayList<Item>()

        groupByTimeViewKey().forEach { (key, content) ->
            if (key == null) return@forEach

            // The index entry points at the time label's row, added only while fewer than
            // MAX_INDEX_DATA entries exist.
            val firstIdx: Int =
                if (pendingIndexData.size >= MAX_INDEX_DATA) RecyclerView.NO_POSITION else output.size
            if (firstIdx != RecyclerView.NO_POSITION) pendingIndexData.add(key.toIndexItem(firstIdx))

            output.add(key.toTimeLabel(content.size))

            if (!timeSeekDone) {
                val idx = content.indexOfFirst { it.localID == idToSeek }
                if (idx != RecyclerView.NO_POSITION) {
                    // output.size already includes this group's label, so it equals the first
                    // content row's position. With 5 earlier rows, the label makes the size 6, and
                    // a sought item at idx 2 gives 8.
                    timeSeekIdx = output.size + idx
                    timeSeekDone = true
                }
            }
            content.forEach {
                // The upload state is read once, at build time, and stored in the item.
                val uploading = utilHandler.isUploading(it.localID)
                output.add(
                    Item.Content(
                        localContent = it,
                        isUploading = uploading
                    )
                )
            }
        }
        return output
    }

    private fun List<Item.Content>.makeEventTimeLabel(): String {
        if (isEmpty()) return ""
        // Each end prefers recordedDate converted to local date-time and falls back to
        // recordedDateLocalTime. If either end has no time, the label is empty. The span runs from
        // the list's first item to its last, not from min to max.
        val start = (
            this.first().localContent.recordedDate?.toLocalDateTime()
                ?: this.first().localContent.recordedDateLocalTime
            )?.toLocalTime() ?: return ""
        val end = (
            this.last().localContent.recordedDate?.toLocalDateTime()
                ?: this.last().localContent.recordedDateLocalTime
            )?.toLocalTime() ?: return ""
        return makeTimeLabel(start, end)
    }

    /**
     * Read-once accessor: returns the scene row position and resets it, so a second call gives
     * NO_POSITION.
     */
    internal fun consumeSceneSeekIdx(): Int {
        val tmp = sceneSeekIdx
        sceneSeekIdx = RecyclerView.NO_POSITION
        return tmp
    }

    private fun consumeSceneSeekData(): Int {
        val tmp = sceneContentSeekIdx
        sceneContentSeekIdx = 0
        sceneToSeek = null
        return tmp
    }

    /**
     * Read-once accessor for the time layout target; resets to NO_POSITION.
     */
    internal fun consumeTimeSeekIdx(): Int {
        val tmp = timeSeekIdx
        timeSeekIdx = RecyclerView.NO_POSITION
        return tmp
    }

    override fun onCurrentListChanged(
        previousList: MutableList<Item>,
        currentList: MutableList<Item>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // ListAdapter calls this after a submitted list is committed, and indexData was set just
        // before that submitList.
        utilHandler.updateIndexBar(indexData)
    }

    /**
     * Callbacks and state queries passed to the view holders and nested adapters. Within this
     * file, the adapter itself calls only isUploading and updateIndexBar.
     */
    interface UtilHandler {
        fun updateIndexBar(data: List<IndexItem>)

        fun eventViewCommitHandler(scenePos: Int)
        fun timeViewCommitHandler(contentPos: Int)
        fun contentSelectHandler(localId: LocalContentID)

        fun setHighlightTag(localId: LocalContentID, value: Boolean)
        fun setCoverTag(localId: LocalContentID, value: Boolean)
        fun updateRatingTag(localId: LocalContentID, value: Int)

        // getter:
        fun getProjectID(): FolderID
        fun getItemLayoutInfo(): ItemLayoutInfo
        suspend fun getThumbnail(id: LocalContentID): Bitmap?

        fun isUploading(localId: LocalContentID): Boolean
        fun isEditor(): Boolean

        fun getForSelected(): Boolean
        fun canAddSelectedTag(): Boolean
        fun addSelectedTag(localId: LocalContentID)
        fun removeSelectedTag(localId: LocalContentID)
        fun canAddSelectedTagVideo(): Boolean

        fun generateUnfilteredEventData()
    }
}
