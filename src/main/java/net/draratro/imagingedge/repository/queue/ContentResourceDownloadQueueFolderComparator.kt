/*
 * Puts contents whose first owner's id equals folderID ahead of the rest, because comparing o2's
 * match flag against o1's reverses false-before-true ordering.
 */
package net.draratro.imagingedge.repository.queue

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.repository.ContentEntity

internal class ContentResourceDownloadQueueFolderComparator(
    private val folderID: FolderID?
) : Comparator<ContentEntity> {

    override fun compare(o1: ContentEntity?, o2: ContentEntity?): Int {
        return compareValues(
            o2!!.owners!!.first()!!.id == folderID?.value,
            o1!!.owners!!.first()!!.id == folderID?.value
        )
    }
}
