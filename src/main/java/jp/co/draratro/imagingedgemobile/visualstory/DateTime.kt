/*
 * Formats dates and date-times with patterns read from string resources. The locale comes from the
 * language resource, not the device default locale.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A translation can change both the pattern and the locale. If the pattern resource is not a valid
 * pattern, ofPattern throws IllegalArgumentException.
 */
fun LocalDate.toLocalizedString(context: Context): String =
    format(DateTimeFormatter.ofPattern(context.getString(R.string.local_date_format))
        .withLocale(context.getLocale()))

fun LocalDateTime.toLocalizedString(context: Context): String =
    format(DateTimeFormatter.ofPattern(context.getString(R.string.local_date_time_format))
        .withLocale(context.getLocale()))

// Get preferable locale for date/time format
private fun Context.getLocale(): Locale =
    Locale(getString(R.string.language))
