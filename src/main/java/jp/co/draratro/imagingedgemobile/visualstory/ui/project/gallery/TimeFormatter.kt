/*
 * Formats times as 24-hour HH:mm text, either a single label or a range such as 09:05 - 17:30.
 * Both use the device's default locale at call time.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

private val fmt = DateTimeFormatter.ofPattern("HH:mm")

fun makeIndexLabel(time: LocalTime) : String {
    return time.format()
}

fun makeTimeLabel(start: LocalTime, end: LocalTime) : String {
    return start.format() + " - " + end.format()
}

private fun LocalTime.format() : String {
    return format(fmt.withLocale(Locale.getDefault()))
}
