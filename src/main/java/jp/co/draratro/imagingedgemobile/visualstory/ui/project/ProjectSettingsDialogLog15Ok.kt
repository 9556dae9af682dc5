/*
 * Fills an app-log event builder with two fields, the dialog id and then a reason value; nothing
 * else is written.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * The Ok button's data in DLGID_01_15
 */
internal object ProjectSettingsDialogLog15Ok : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("dialog_id", "DLGID_01_15")
        write.put("reason", "strid_common_ok")
    }
}
