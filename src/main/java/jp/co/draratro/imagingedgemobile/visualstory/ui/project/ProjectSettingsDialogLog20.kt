/*
 * Writes only the dialog_id field into an app-log event builder, with the same id that
 * ProjectSettingsDialogLog15 writes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * The dialog's data buildup in DLGID_01_15
 */
internal object ProjectSettingsDialogLog20 : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("dialog_id", "DLGID_01_15")
    }
}
