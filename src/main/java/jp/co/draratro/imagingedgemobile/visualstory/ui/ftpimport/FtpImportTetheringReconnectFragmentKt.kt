/*
 * Builds the argument Bundle for the reconnect screen. The key must match the literal
 * HIDE_BACK_BUTTON string that FtpImportTetheringReconnectFragment reads.
 */
@file:JvmName("FtpImportTetheringReconnectFragmentKt")

package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import androidx.core.os.bundleOf

private const val HIDE_BACK_BUTTON = "HIDE_BACK_BUTTON"

fun ftpImportTetheringReconnectBundle(hideBackButton: Boolean = false): Bundle {
    return bundleOf(HIDE_BACK_BUTTON to hideBackButton)
}
