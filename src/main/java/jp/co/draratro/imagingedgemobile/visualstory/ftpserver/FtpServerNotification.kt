/*
 * Builds and posts the status notifications for the FTP server. createFtpServerNotificationChannel
 * must run before any notify call, since every notification is built on STATE_CHANNEL_ID.
 * createFtpServerNotification turns an FtpServerEvent into text, notifyFtpServerNotification posts
 * it under an id chosen per event, and cancelFtpServerNotification removes only the disconnected
 * one.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ftpserver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.R
import net.draratro.imagingedge.ftpserver.FtpServerEvent

private const val STATE_CHANNEL_ID = "net.draratro.imagingedgemobile.visualstory.ftpserver.state"

private fun Context.getNotificationManager() = getSystemService(NotificationManager::class.java)

/**
 * FTPサーバーの状態通知用のNotificationチャンネルの作成
 */
fun Context.createFtpServerNotificationChannel() {
    val name = getString(R.string.strid_notification_title_ftp_status)
    val description = getString(R.string.strid_notification_setting_description_ftp_status)
    // High importance lets status changes show as heads-up alerts; once the channel exists, a
    // later call cannot lower or raise the importance the user sees.
    val importance = NotificationManager.IMPORTANCE_HIGH
    val channel = NotificationChannel(STATE_CHANNEL_ID, name, importance).apply {
        this.description = description
    }
    getNotificationManager().createNotificationChannel(channel)
}

/**
 * FTPサーバーの状態通知用のNotificationを生成します。
 * @param event FtpServerEvent
 * @return 設定済みのNotification
 */
fun Context.createFtpServerNotification(event: FtpServerEvent): Notification {
    // The when has no else and covers every FtpServerEvent, so adding an event forces a new text
    // branch here. Multi-part messages join their lines with '\n'.
    val contentText = when (event) {
        FtpServerEvent.WAITING -> getString(R.string.strid_notification_waiting_ftp_status)
        FtpServerEvent.IMPORTING -> getString(R.string.strid_notification_importing_ftp_status)
        FtpServerEvent.FAILED -> getString(R.string.strid_notification_failed_ftp_status)
        FtpServerEvent.FAILED_SONY_RAW -> {
            getString(R.string.strid_notification_failed_ftp_status) + '\n' +
                getString(R.string.strid_explanation_about_support_format) +
                '\n' +
                getString(R.string.strid_explanation_about_recommend_setting)
        }
        FtpServerEvent.DISCONNECTED_TO_FAILED -> {
            getString(R.string.strid_notification_disconnected_ftp_status) + '\n' +
                getString(R.string.strid_ftp_server_standby_not_jpg_arw_file)
        }
        FtpServerEvent.DISCONNECTED -> getString(R.string.strid_notification_disconnected_ftp_status)
        FtpServerEvent.FAILED_MOVIE_UNSUPPORTED -> {
            getString(R.string.strid_notification_failed_ftp_status) + '\n' +
                getString(R.string.strid_dlg_err_import_unsupported_movie)
        }
        FtpServerEvent.FAILED_MOVIE_SIZE -> {
            getString(R.string.strid_notification_failed_ftp_status) + '\n' +
                getString(R.string.strid_dlg_err_movie_length_exceed)
        }
    }
    // setContentText alone shows one truncated line; putting the same text in BigTextStyle lets
    // the expanded notification show every appended line.
    return NotificationCompat.Builder(this, STATE_CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(getString(R.string.strid_notification_title_ftp_status))
        .setContentText(contentText)
        .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
        .setOnlyAlertOnce(true) // 更新時は再度アラートしない
        .build()
}

/**
 * FTPサーバーの状態通知用
 * @param event FtpServerEvent
 */
fun Context.notifyFtpServerNotification(event: FtpServerEvent) {
    val notification = createFtpServerNotification(event)
    // Separate ids let failure notices stay beside the foreground one: WAITING and IMPORTING fall
    // to else and reuse the foreground service id, so they replace its text instead of stacking.
    val id = when (event) {
        FtpServerEvent.FAILED -> NotificationId.FTP_FAILED
        FtpServerEvent.FAILED_SONY_RAW -> NotificationId.FTP_FAILED_SONY_RAW
        // These two events share one id, so each replaces the other, and
        // cancelFtpServerNotification clears either of them.
        FtpServerEvent.DISCONNECTED_TO_FAILED,
        FtpServerEvent.DISCONNECTED -> NotificationId.FTP_DISCONNECTED
        // Both movie failures post under the FTP_FAILED_MOVIE_SIZE id, so the newer one replaces
        // the older.
        FtpServerEvent.FAILED_MOVIE_UNSUPPORTED,
        FtpServerEvent.FAILED_MOVIE_SIZE -> NotificationId.FTP_FAILED_MOVIE_SIZE
        else -> NotificationId.FTP_FOREGROUND_SERVICE
    }

    // The id is the enum ordinal, so reordering NotificationId changes which posted notifications
    // replace one another.
    getNotificationManager().notify(id.ordinal, notification)
}

/**
 * FTPサーバーの状態通知をキャンセルするときに使用します。
 */
fun Context.cancelFtpServerNotification() {
    // Only the id shared by DISCONNECTED and DISCONNECTED_TO_FAILED is cancelled; failure and
    // foreground notifications stay posted.
    getNotificationManager().cancel(NotificationId.FTP_DISCONNECTED.ordinal)
}
