/*
 * Sets up the news notification channel and posts a single news notification whose tap starts
 * NewsNotificationService. createNewsNotificationChannel has to run before createNewsNotification,
 * because on Android 8 and later a notification posted to a channel that does not exist is not
 * shown. Both functions share the private channel ID. Posting always reuses the same notification
 * ID, so a new post replaces any news notification still showing.
 */
package jp.co.draratro.imagingedgemobile.visualstory.news

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.R

private fun Context.getNotificationManager() = getSystemService(NotificationManager::class.java)

fun Context.createNewsNotificationChannel() {
    val title = getString(R.string.strid_common_notifications)
    val channel = NotificationChannel(NEWS_NOTIFICATIONS_CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH)
    channel.description = getString(R.string.strid_notification_setting_description_ftp_status)
    getNotificationManager().createNotificationChannel(channel)
}

/**
 * A zero count picks the generic new-news text. Any other count, e.g. 3, is passed as the string
 * "3" into the important-news text.
 */
fun Context.createNewsNotification(baseContext: Context, importantCount: Int) {
    val contentText = if (importantCount == 0) {
        getString(R.string.strid_message_new_notifications)
    } else {
        getString(R.string.strid_message_important_notifications, importantCount.toString())
    }

    val pendingIntent = PendingIntent.getService(
        /* context = */ baseContext,
        /* requestCode = */ -1,
        /* intent = */ Intent(baseContext, NewsNotificationService::class.java),
        /* flags = */ PendingIntent.FLAG_IMMUTABLE
    )

    val notification = NotificationCompat.Builder(this, NEWS_NOTIFICATIONS_CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(getString(R.string.strid_common_notifications))
        .setContentText(contentText)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build()

    getNotificationManager().notify(NotificationId.NEWS.ordinal, notification)
}

private const val NEWS_NOTIFICATIONS_CHANNEL_ID = "net.draratro.imagingedgemobile.visualstory.news.notifications"
