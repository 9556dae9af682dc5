/*
 * Adds the fixed dialog_id entry DLGID_08_01 to an app-log event builder and nothing else.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object DialogLog0801 : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", "DLGID_08_01")
    }
}
