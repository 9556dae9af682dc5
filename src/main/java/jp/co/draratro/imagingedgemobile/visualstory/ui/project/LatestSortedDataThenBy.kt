/*
 * Comparator that orders content first by a given previous comparator and breaks ties by name.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import kotlin.comparisons.compareValues
import net.draratro.imagingedge.repository.LocalContent

private class LatestSortedDataThenBy<T>(
    private val previous: Comparator<LocalContent>
) : Comparator<LocalContent> { // NOSONAR
    override fun compare(o1: LocalContent, o2: LocalContent): Int {
        // A nonzero result from the previous comparator decides the order; only items it finds
        // equal go on to the name comparison.
        previous.compare(o1, o2).let { if (it != 0) return it }
        val p1 = o1.name
        val p2 = o2.name
        // compareValues places a null before any non-null value.
        return compareValues(p1, p2)
    }
}
