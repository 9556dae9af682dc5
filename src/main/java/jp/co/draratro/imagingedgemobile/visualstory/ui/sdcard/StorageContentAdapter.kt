/*
 * Shows storage contents in a grid, grouped under date headers, and keeps the user's selection in
 * the view model. updateListView reads the view model's list, and updateGroupedList flattens it on
 * an IO coroutine into each header followed by its contents. submitGroupedList then drops
 * unprotected contents when viewModel.onlyProtected is set and submits the result on the main
 * thread. Header checkboxes select or clear all their children. Clicking a content item toggles
 * only that item, and both paths go through setContentSelected.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The cap applies only when adding, so once 15,000 items are selected, further additions are
 * ignored but removals still work.
 */
private const val MAX_SELECTABLE = 15_000

class StorageContentAdapter(
    private val context: Context,
    private val viewModel: ImportFromStorageViewModel,
    private val layoutManager: GridLayoutManager
) : ListAdapter<StorageItem, RecyclerView.ViewHolder>(ItemComparator) {

    private val adapterScope = CoroutineScope(Dispatchers.IO)
    /**
     * The full unfiltered list: header.groupIndex is a position in this list, not in
     * submittedList.
     */
    private var groupedList = listOf<StorageItem>()
    /**
     * Whatever was last passed to submitList; click positions are looked up here because adapter
     * positions refer to it.
     */
    internal var submittedList = listOf<StorageItem>()
    internal var isDateChecked = false

    fun updateListView() {
        // Returns without change while the view model holds no list.
        val contentList = viewModel.storageItemList.value as List<StorageContent>? ?: return
        updateGroupedList(contentList)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is StorageItem.Content -> HolderType.CONTENT.ordinal
            is StorageItem.Header -> HolderType.HEADER.ordinal
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HolderType.HEADER.ordinal -> HeaderViewHolder.create(parent)
            HolderType.CONTENT.ordinal -> StorageContentViewHolder.create(parent)
            else -> throw AssertionError("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is HeaderViewHolder -> bindHeader(holder, item as StorageItem.Header)
            is StorageContentViewHolder -> bindContent(holder, item as StorageItem.Content)
        }
    }

    private fun bindHeader(
        holder: HeaderViewHolder,
        header: StorageItem.Header
    ) {
        holder.bind(header, viewModel.selectedHeaders.contains(header.title))
        holder.setEventListener { isChecked ->
            // Update group of header checked state
            if (isChecked) {
                viewModel.selectedHeaders.add(header.title)
                // Reflects only the most recent header toggle, not whether any header is still
                // checked.
                isDateChecked = true
            } else {
                viewModel.selectedHeaders.remove(header.title)
                isDateChecked = false
            }

            // Update selected state of all child content
            val startPosition = header.groupIndex + 1
            // For a header at groupIndex 3 with itemCount 2, subList(4, 6) covers its two contents
            // at positions 4 and 5.
            val endPosition = startPosition + header.itemCount
            groupedList.subList(startPosition, endPosition).forEach {
                setContentSelected(it as StorageItem.Content, isChecked)
            }

            // Update visible content
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Redraws from the first visible position for (last - first + spanCount + 1) items,
            // e.g. first 10, last 30, span 4 gives 25 items, positions 10 to 34.
            notifyItemRangeChanged(
                firstVisibleItemPosition,
                layoutManager.findLastVisibleItemPosition() - firstVisibleItemPosition + layoutManager.spanCount + 1
            )
        }
    }

    private fun bindContent(holder: StorageContentViewHolder, content: StorageItem.Content) {
        val selectedItems = viewModel.selectedContents.value ?: return
        holder.bind(
            content.storageContent,
            context,
            selectedItems.contains(content)
        )
        holder.itemView.setOnClickListener {
            val clickIndex = submittedList.indexOf(content)
            setContentSelected(
                content,
                !selectedItems.contains(content)
            )
            // Redrawn even when setContentSelected declined the add, so the holder shows the
            // unchanged state.
            notifyItemChanged(clickIndex)
        }
    }

    private fun setContentSelected(content: StorageItem.Content, isChecked: Boolean) {
        val selectedItems = viewModel.selectedContents.value ?: return
        if (isChecked) {
            if (selectedItems.size < MAX_SELECTABLE && !content.storageContent.isAlreadyImported) {
                selectedItems.add(content)
                // Writing the same collection back to value publishes the change to observers of
                // selectedContents.
                viewModel.selectedContents.value = selectedItems
            }
        } else {
            selectedItems.remove(content)
            viewModel.selectedContents.value = selectedItems
        }
    }

    /**
     * headerIndex is the header's position in the flat list, so its children start at headerIndex
     * + 1. Groups A (2 items) and B (1) give [A, a1, a2, B, b1], with B at index 3.
     */
    private fun updateGroupedList(list: List<StorageContent>): Job = adapterScope.launch {
        val groupedList = arrayListOf<StorageItem>()
        val groupedMap = list.groupByDateViewKeyFromStorage()
        val contentIndexList = groupedMap.map { (key, contents) ->
            val headerIndex = groupedList.size
            groupedList.add(
                key.toHeader(contents.size, headerIndex, context)
            )
            contents.map {
                groupedList.add(
                    StorageItem.Content(it)
                )
            }
        }
        // Replaced only after the whole list is built.
        this@StorageContentAdapter.groupedList = groupedList
        withContext(Dispatchers.Main) {
            submitGroupedList()
        }
    }

    internal fun submitGroupedList(): Job = adapterScope.launch {
        this@StorageContentAdapter.submittedList = if (viewModel.onlyProtected) {
            // Headers are kept even when all their contents are filtered out, and their itemCount
            // still counts the unfiltered contents.
            groupedList.filter { it !is StorageItem.Content || it.storageContent.isProtected }
        } else {
            groupedList
        }
        withContext(Dispatchers.Main) {
            submitList(this@StorageContentAdapter.submittedList)
        }
    }
}
