/*
 * Fills an app-log event with the same dialog ID as ToggleDeliveryDialogLog plus the OK reason
 * string.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

object ToggleDeliveryDialogOkLog : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("dialog_id", "DLGID_08_08")
            put("reason", "strid_common_ok")
        }
    }
}
