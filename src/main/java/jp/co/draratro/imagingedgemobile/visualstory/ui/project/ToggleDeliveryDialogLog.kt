/*
 * Fills an app-log event with a fixed dialog ID that differs from the cancel dialog's ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

object ToggleDeliveryDialogLog : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("dialog_id", "DLGID_08_08")
        }
    }
}
