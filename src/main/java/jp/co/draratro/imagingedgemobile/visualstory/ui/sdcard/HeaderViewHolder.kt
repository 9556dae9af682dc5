/*
 * Displays a group header row: bind fills a checkbox with the header title and check state and
 * shows the item count, and user toggles go to whichever listener setEventListener last stored.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemImportFromStorageHeaderBinding

class HeaderViewHolder(
    private val binding: ItemImportFromStorageHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var eventListener: EventListener? = null

    fun bind(header: StorageItem.Header, isChecked: Boolean) {
        // Detach the listener first so that setting isChecked here does not report a change the
        // user never made.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = isChecked
        binding.checkBox.text = header.title
        // For example, an item count of 12 shows as (12).
        binding.count.text = "(${header.itemCount})"
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            eventListener?.onCheckChanged(isChecked)
        }
    }

    fun setEventListener(listener: EventListener) {
        this.eventListener = listener
    }

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val binding = ItemImportFromStorageHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HeaderViewHolder(binding)
        }
    }

    fun interface EventListener {
        fun onCheckChanged(isChecked: Boolean)
    }
}
