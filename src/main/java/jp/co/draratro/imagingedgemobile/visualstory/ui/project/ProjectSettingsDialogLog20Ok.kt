/*
 * Writes the same two fields as ProjectSettingsDialogLog15Ok, dialog id then reason, into the
 * app-log event builder it is given.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * The Ok button's data in DLGID_01_15
 */
internal object ProjectSettingsDialogLog20Ok : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("dialog_id", "DLGID_01_15")
        write.put("reason", "strid_common_ok")
    }
}
