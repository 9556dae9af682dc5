/*
 * Adds dialog_id DLGID_08_05 to an app-log event builder, with a reason entry naming the cancel
 * string key as written.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object DialogLog0805Cancel : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", "DLGID_08_05")
        builder.put("reason", "strid_common__cancel")
    }
}
