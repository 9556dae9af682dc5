/*
 * Tells DiffUtil when two LocalContent entries are the same row and when that row must be rebound.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.recyclerview.widget.DiffUtil
import net.draratro.imagingedge.repository.LocalContent

internal object LocalContentComparator : DiffUtil.ItemCallback<LocalContent>() {
    override fun areItemsTheSame(oldItem: LocalContent, newItem: LocalContent): Boolean {
        // Identity is localID alone, so an entry whose other fields change keeps its row and is
        // rebound instead of removed and re-added.
        return oldItem.localID == newItem.localID
    }

    override fun areContentsTheSame(oldItem: LocalContent, newItem: LocalContent): Boolean {
        return oldItem == newItem
    }
}
