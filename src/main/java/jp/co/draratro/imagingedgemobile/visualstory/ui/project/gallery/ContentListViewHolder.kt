/*
 * Hosts a horizontal RecyclerView for one gallery row. bind attaches a ContentListAdapter and can
 * scroll so that a chosen item sits centered after the next layout. firstCompletelyVisibleItemID
 * reads the localID of the first fully visible entry and expects bind to have set a
 * ContentListAdapter.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectGalleryListContentBinding

import net.draratro.imagingedge.repository.LocalContentID

class ContentListViewHolder(private val binding: ItemProjectGalleryListContentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * One manager per holder, so each bind reattaches the same instance and later queries read its
     * scroll state.
     */
    private val layoutManager =
        LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

    fun bind(adapter: ContentListAdapter?, idxToSeek: Int) {
        binding.contents.adapter = adapter
        binding.contents.layoutManager = layoutManager

        // Skips index 0, negative indexes, indexes past the end, and a null adapter, which counts
        // as zero items.
        if (idxToSeek <= 0 || idxToSeek >= (adapter?.itemCount ?: 0)) return

        // Once laid out, scroll so that the item to seek is centered
        binding.contents.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removed first so that it runs only on the first layout after bind.
                view.removeOnLayoutChangeListener(this)
                val center = binding.contents.measuredWidth / 2
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                // With a 1000 px list whose first fully visible item is 200 px wide, offset is
                // 100, so idxToSeek starts at 400 px and is centered when it has that same width.
                val offset =
                    (if (pos == RecyclerView.NO_POSITION) 0
                    else (layoutManager.findViewByPosition(pos)?.measuredWidth ?: 0) / 2)
                layoutManager.scrollToPositionWithOffset(idxToSeek, center - offset)
            }
        })
    }

    fun firstCompletelyVisibleItemID(): LocalContentID? {
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        return if (position != RecyclerView.NO_POSITION) {
            return (binding.contents.adapter as ContentListAdapter)
                .currentList[position].localContent.localID
        } else null
    }

    companion object {
        fun create(parent: ViewGroup): ContentListViewHolder {
            val binding = ItemProjectGalleryListContentBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ContentListViewHolder(binding)
        }
    }
}
