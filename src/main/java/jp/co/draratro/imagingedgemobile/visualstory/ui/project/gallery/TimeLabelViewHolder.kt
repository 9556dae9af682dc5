/*
 * Shows one time header row. create inflates the time label layout from the parent's context
 * without attaching it. bind puts the label into the date view and the item count into the count
 * view.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectGalleryLabelTimeBinding

class TimeLabelViewHolder(private val binding: ItemProjectGalleryLabelTimeBinding) :
        RecyclerView.ViewHolder(binding.root) {
    fun bind(time: Item.LabelTime) {
        binding.date.text = time.label
        // itemCount is already a string, so any wording or number format comes from whoever builds
        // the item.
        binding.count.text = time.itemCount
    }
    companion object {
        fun create(parent: ViewGroup): TimeLabelViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemProjectGalleryLabelTimeBinding.inflate(layoutInflater, parent, false)
            return TimeLabelViewHolder(binding)
        }
    }
}
