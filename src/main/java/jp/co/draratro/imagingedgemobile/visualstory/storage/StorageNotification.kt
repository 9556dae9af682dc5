/*
 * Checks free space on the default storage volume and posts high-importance warnings when device
 * storage, server storage or project content limits are hit. checkStorage compares getFreeBytes
 * against STORAGE_SHORT_LIMIT, and a process-wide flag lets notifyNoStorage fire once per
 * low-space episode. The two channel functions register the channels that the storage and
 * server-storage notifications post to. Each notify function builds a notification and posts it
 * under the ordinal of a NotificationId constant.
 */
package jp.co.draratro.imagingedgemobile.visualstory.storage

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.STORAGE_SHORT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.logger

/**
 * Channel that createStorageNotificationChannel registers and notifyNoStorage posts to.
 */
private const val STORAGE_NOTIFICATIONS_CHANNEL_ID =
    "net.draratro.imagingedgemobile.visualstory.storagelow"

private const val PROJECT_STORAGE_NOTIFICATION_CHANNEL_ID =
    "net.draratro.imagingedgemobile.visualstory.project.storagelow"

private fun Context.getNotificationManager(): NotificationManager =
    getSystemService(NotificationManager::class.java)

/**
 * Set once a low-space notification is posted and cleared when a later check finds enough space;
 * atomic so that concurrent checks cannot both notify.
 */
private val isNoStorageNotified = AtomicBoolean(false)

// Returns false when free space is below 500 MB, notifying only once until space recovers.
fun Context.checkStorage(isOnlyAlertOnce: Boolean = false): Boolean =
    (getFreeBytes() >= STORAGE_SHORT_LIMIT || run {
        // getAndSet returns the old value, so only the first low-space check after a reset
        // notifies: the sequence low, low, enough, low posts two notifications.
        if (isNoStorageNotified.getAndSet(true).not()) {
            logger.debug("Notify no storage.")
            notifyNoStorage(isOnlyAlertOnce)
        }
        false
    }).also {
        // Reached only when free bytes are at least the limit; clearing the flag re-arms the
        // warning for the next shortage.
        if (it) {
            isNoStorageNotified.set(false)
        }
    }

/**
 * Calling this again with the same ID updates the existing channel rather than adding a second
 * one.
 */
fun Context.createStorageNotificationChannel() {
    val name = getString(R.string.strid_notificaiton_title_low_item_storage_capacity)
    NotificationChannel(
        STORAGE_NOTIFICATIONS_CHANNEL_ID,
        name,
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        description = getString(R.string.strid_notification_setting_description_ftp_status)
    }.let(getNotificationManager()::createNotificationChannel)
}

fun Context.createProjectStorageNotificationChannel() {
    val name = getString(R.string.strid_notification_title_upper_limit)
    NotificationChannel(
        PROJECT_STORAGE_NOTIFICATION_CHANNEL_ID,
        name,
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        description = getString(R.string.strid_notification_setting_description_ftp_status)
    }.let(getNotificationManager()::createNotificationChannel)
}

/**
 * The expanded view shows both message strings joined by a newline, while the collapsed view shows
 * only the first; isOnlyAlertOnce silences a repost that replaces a notification still shown.
 */
fun Context.notifyNoStorage(isOnlyAlertOnce: Boolean = false) {
    val notification = NotificationCompat.Builder(this, STORAGE_NOTIFICATIONS_CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(getString(R.string.strid_notificaiton_title_low_item_storage_capacity))
        .setContentText(getString(R.string.strid_dlg_sp_no_storage1_aos))
        .setStyle(
            NotificationCompat.BigTextStyle().bigText(
                getString(
                    R.string.strid_dlg_sp_no_storage1_aos
                ) + "\n" + getString(R.string.strid_dlg_sp_no_storage2_aos)
            )
        )
        .setOnlyAlertOnce(isOnlyAlertOnce)
        .build()
    // Reposting with the same ordinal replaces the shown notification instead of stacking;
    // reordering NotificationId changes these IDs.
    getNotificationManager().notify(NotificationId.NO_STORAGE.ordinal, notification)

}

/**
 * Sets no only-alert-once flag, so each repost alerts again.
 */
fun Context.notifyProjectContentsCountLimit() {
    NotificationCompat.Builder(
        this,
        "net.draratro.imagingedgemobile.visualstory.completed_import_from_storage"
    ).apply {
        setSmallIcon(R.mipmap.ic_launcher)
        setContentTitle(getString(R.string.strid_notification_title_upper_limit))
        setContentText(getString(R.string.strid_dlg_num_of_images_over))
        setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.strid_dlg_num_of_images_over)))
    }.build().let {
        getNotificationManager().notify(
            NotificationId.SDCARD_PROJECT_CONTENT_COUNT_LIMIT.ordinal, it
        )
    }
}

/**
 * Uses its own ID, so it replaces only earlier server-storage warnings and not the device
 * low-space one.
 */
fun Context.notifyServerNoStorage(isOnlyAlertOnce: Boolean = false) {
    NotificationCompat.Builder(this, PROJECT_STORAGE_NOTIFICATION_CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(getString(R.string.strid_notification_title_upper_limit))
        .setContentText(
            getString(
                R.string.strid_dlg_error_cannot_import_from_camera_roll_due_to_server_storage
            )
        )
        .setStyle(
            NotificationCompat.BigTextStyle().bigText(
                getString(
                    R.string.strid_dlg_error_cannot_import_from_camera_roll_due_to_server_storage
                )
            )
        )
        .setOnlyAlertOnce(isOnlyAlertOnce)
        .build().let {
            getNotificationManager()
                .notify(NotificationId.NO_PROJECT_STORAGE.ordinal, it)
        }
}

/**
 * Has its own ID, separate from the image-count limit, so both can be shown at the same time.
 */
fun Context.notifyProjectVideoContentsLimit(isOnlyAlertOnce: Boolean = false) {
    NotificationCompat.Builder(
        this,
        "net.draratro.imagingedgemobile.visualstory.completed_import_from_storage"
    ).apply {
        setSmallIcon(R.mipmap.ic_launcher)
        setContentTitle(getString(R.string.strid_notification_title_upper_limit))
        setContentText(getString(R.string.strid_dlg_num_of_movies_over))
        setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.strid_dlg_num_of_movies_over)))
        setOnlyAlertOnce(isOnlyAlertOnce)
    }.build().let {
        getNotificationManager().notify(
            NotificationId.PROJECT_VIDEO_CONTENTS_LIMIT.ordinal,
            it
        )
    }
}
