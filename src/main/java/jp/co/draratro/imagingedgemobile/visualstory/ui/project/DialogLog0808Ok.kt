/*
 * Adds dialog_id DLGID_08_08 to an app-log event builder, with a reason entry naming the common OK
 * string.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object DialogLog0808Ok : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", "DLGID_08_08")
        builder.put("reason", "strid_common_ok")
    }
}
