/*
 * Helpers for the oshirase request: package info lookup, form-style URL encoding and install-date
 * formatting.
 */
package jp.co.draratro.imagingedgemobile.visualstory.oshirase

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

internal val Context.packageInfo: PackageInfo
    @Suppress("DEPRECATION")
    get() = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)

/**
 * Encodes as UTF-8 form data, so a space becomes "+" and "," becomes "%2C".
 */
internal fun urlEncode(string: String): String = URLEncoder.encode(string, "UTF-8")

@SuppressLint("SimpleDateFormat")
internal fun millisToString(millis: Long): String = GregorianCalendar().let { calendar ->
    calendar.timeInMillis = millis
    // Uses the default time zone; Locale.US keeps the digits ASCII.
    SimpleDateFormat("yyyy/MM/dd", Locale.US).format(calendar.time)
}
