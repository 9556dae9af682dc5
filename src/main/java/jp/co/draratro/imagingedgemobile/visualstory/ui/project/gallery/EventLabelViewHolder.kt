/*
 * Shows one event header row in the project gallery list. bind picks the categorized or the
 * uncategorized layout from the event's flag and hides the other. It writes the title and count
 * into both layouts, and the time only into the categorized one. It also routes the uncategorized
 * layout's categorize button to the adapter's handler. create inflates the row from the parent's
 * context without attaching it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectGalleryLabelEventBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryAdapter

class EventLabelViewHolder(private val binding: ItemProjectGalleryLabelEventBinding,
                           private val utilHandler: ProjectGalleryAdapter.UtilHandler) :
        RecyclerView.ViewHolder(binding.root) {

    fun bind(event: Item.LabelEvent) {
        if (!event.isUncategorized) {
            binding.categorizedView.visibility = View.VISIBLE
            binding.uncategorizedView.visibility = View.GONE
        } else {
            binding.categorizedView.visibility = View.GONE
            binding.uncategorizedView.visibility = View.VISIBLE
        }

        // Both layouts get their text on every bind, so a reused holder shows current text even
        // after the flag flips.
        binding.categorizedViewName.text = event.title
        binding.uncategorizedViewName.text = event.title

        binding.categorizedViewCount.text = event.itemCount
        binding.uncategorizedViewCount.text = event.itemCount

        binding.categorizedViewTime.text = event.time

        // The listener is set again on each bind, so it always calls the handler passed to this
        // holder.
        binding.uncategorizedViewCategorize.setOnClickListener {
            utilHandler.generateUnfilteredEventData()
        }
    }

    companion object {
        fun create(parent: ViewGroup, utilHandler: ProjectGalleryAdapter.UtilHandler): EventLabelViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemProjectGalleryLabelEventBinding.inflate(layoutInflater, parent, false)
            return EventLabelViewHolder(binding, utilHandler)
        }
    }
}
