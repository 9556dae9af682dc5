/*
 * Shows a list of Item.Content entries, each in a ContentViewHolder built with the given util
 * handler, and uses ItemContentComparator to diff submitted lists.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryAdapter
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ViewHolderType

class ContentListAdapter(private val utilHandler: ProjectGalleryAdapter.UtilHandler) :
    ListAdapter<Item.Content, ContentViewHolder>(ItemContentComparator) {
    /**
     * Every row reports the same CONTENT ordinal, so onCreateViewHolder never looks at viewType.
     */
    override fun getItemViewType(position: Int) = ViewHolderType.CONTENT.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder.create(parent, utilHandler)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Only the entry's localContent reaches the holder.
        holder.bind(getItem(position).localContent)
    }
}
