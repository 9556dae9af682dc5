/*
 * Buckets local content by the hour it was recorded, taking recordedDate or else
 * recordedDateLocalTime with minutes zeroed; content with neither lands under a null key.
 */
@file:JvmName("TimeViewKt")

package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import net.draratro.imagingedge.repository.LocalContent

fun List<LocalContent>.groupByTimeViewKey(): Map<TimeViewKey?, List<LocalContent>> = groupBy { timeViewKey(it) }

private fun timeViewKey(content: LocalContent): TimeViewKey? {
    val recDate = content.recordedDate?.toLocalDateTime() ?: content.recordedDateLocalTime
    if (recDate == null) {
        return null
    }
    return TimeViewKey(recDate.withMinute(0))
}
