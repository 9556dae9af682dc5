/*
 * Reads the free bytes of the device's primary storage volume through StorageStatsManager.
 */
package jp.co.draratro.imagingedgemobile.visualstory.storage

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.storage.StorageManager

fun Context.getFreeBytes(): Long = getSystemService(StorageStatsManager::class.java)
    .getFreeBytes(StorageManager.UUID_DEFAULT)
