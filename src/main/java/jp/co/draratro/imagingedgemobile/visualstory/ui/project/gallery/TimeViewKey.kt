/*
 * Keys gallery content by year, day of year, hour and minute, and turns a key's hour and minute
 * into either an hourly section label with its item count or an index bar entry.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import java.time.LocalDateTime
import java.time.LocalTime

import jp.co.draratro.imagingedgemobile.visualstory.ui.project.index.IndexItem

data class TimeViewKey(val year: Int, val dayOfYear: Int, val hour: Int, val minute: Int) {
    constructor(dt: LocalDateTime) : this(dt.year, dt.dayOfYear, dt.hour, dt.minute)

    fun toTimeLabel(itemCount: Int): Item.LabelTime {
        val base: LocalTime = LocalDateTime.now().withHour(hour).withMinute(minute).toLocalTime()
        // Next full hour, e.g. 14:00 gives 15:00 and 23:00 wraps to 00:00.
        val hourLater: LocalTime = base.plusHours(1).withMinute(0)
        return Item.LabelTime(makeTimeLabel(base, hourLater), "($itemCount)")
    }

    fun toIndexItem(idx: Int): IndexItem {
        val timeKey: LocalTime = LocalDateTime.now().withHour(hour).withMinute(minute).toLocalTime()
        val label = makeIndexLabel(timeKey)
        return IndexItem(label, idx)
    }
}
