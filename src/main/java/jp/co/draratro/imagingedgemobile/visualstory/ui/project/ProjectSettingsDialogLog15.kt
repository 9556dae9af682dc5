/*
 * Writes a single dialog_id field with value DLGID_01_15 into the app-log event builder it
 * receives.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object ProjectSettingsDialogLog15 : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("dialog_id", "DLGID_01_15")
    }
}
