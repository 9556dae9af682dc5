package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.Folder

import kotlin.comparisons.compareValues

/**
 * Sort [Folder] descending by update date.
 */
class SortFoldersByUpdatedDesc<T> : Comparator<Folder> {
    /**
     * Compare method for sorting [Folder].
     */
    override fun compare(a: Folder, b: Folder): Int = compareValues(b.updatedDate, a.updatedDate)
}
