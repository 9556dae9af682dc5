/*
 * Drives list diffing for storage items, matching identity through StorageItem.sames and detecting
 * changed content through equality.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import androidx.recyclerview.widget.DiffUtil

internal object ItemComparator : DiffUtil.ItemCallback<StorageItem>() {
    override fun areItemsTheSame(oldItem: StorageItem, newItem: StorageItem): Boolean {
        return newItem.sames(oldItem)
    }

    override fun areContentsTheSame(oldItem: StorageItem, newItem: StorageItem): Boolean {
        return oldItem == newItem
    }
}
