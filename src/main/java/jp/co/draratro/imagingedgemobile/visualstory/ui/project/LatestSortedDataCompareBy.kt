package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import kotlin.comparisons.compareValues
import net.draratro.imagingedge.repository.LocalContent

private class LatestSortedDataCompareBy<T> : Comparator<LocalContent> { // NOSONAR
    override fun compare(o1: LocalContent, o2: LocalContent): Int {
        // Falls back to the local recorded time when no offset date is available
        val p1 = o1.recordedDate?.toLocalDateTime() ?: o1.recordedDateLocalTime
        val p2 = o2.recordedDate?.toLocalDateTime() ?: o2.recordedDateLocalTime
        // Ascending by time. compareValues puts a null time before any non-null one, so undated
        // items sort first.
        return compareValues(p1, p2)
    }
}
