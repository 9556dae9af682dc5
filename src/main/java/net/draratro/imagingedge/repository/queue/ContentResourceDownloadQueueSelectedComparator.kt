/*
 * Puts contents tagged "selected:1" ahead of untagged ones by comparing o2's flag against o1's.
 * Equal flags give zero, so stable sorts keep prior order.
 */
package net.draratro.imagingedge.repository.queue

import net.draratro.imagingedge.repository.ContentEntity

internal class ContentResourceDownloadQueueSelectedComparator : Comparator<ContentEntity> {

    override fun compare(o1: ContentEntity?, o2: ContentEntity?): Int {
        return compareValues(
            o2!!.tags.any { tag ->
                tag.value == "selected:1"
            },
            o1!!.tags.any { tag ->
                tag.value == "selected:1"
            }
        )
    }
}
