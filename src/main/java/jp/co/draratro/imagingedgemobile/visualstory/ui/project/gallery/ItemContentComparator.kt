/*
 * DiffUtil callback for Item.Content only; identity comes from the wrapped LocalContent's localID,
 * and equals decides whether the row is rebound.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import androidx.recyclerview.widget.DiffUtil

internal object ItemContentComparator : DiffUtil.ItemCallback<Item.Content>() {
    override fun areItemsTheSame(oldItem: Item.Content, newItem: Item.Content): Boolean {
        return oldItem.localContent.localID == newItem.localContent.localID
    }

    override fun areContentsTheSame(oldItem: Item.Content, newItem: Item.Content): Boolean {
        return oldItem == newItem
    }
}
