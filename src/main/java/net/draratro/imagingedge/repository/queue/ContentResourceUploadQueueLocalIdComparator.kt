/*
 * Puts the content whose localID equals localContentID ahead of all others. When nothing matches,
 * every pair compares as zero, so a stable sort keeps the earlier order.
 */
package net.draratro.imagingedge.repository.queue

import net.draratro.imagingedge.repository.ContentEntity
import net.draratro.imagingedge.repository.LocalContentID

internal class ContentResourceUploadQueueLocalIdComparator(
    private val localContentID: LocalContentID?
) : Comparator<ContentEntity> {

    override fun compare(o1: ContentEntity?, o2: ContentEntity?): Int {
        return compareValues(
            o2!!.localID == localContentID?.value,
            o1!!.localID == localContentID?.value
        )
    }
}
