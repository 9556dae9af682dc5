/*
 * DiffUtil callback for gallery Items: a matching id means the same row, and equals decides
 * whether it is rebound.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import androidx.recyclerview.widget.DiffUtil

internal object ItemComparator : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem == newItem
    }
}
