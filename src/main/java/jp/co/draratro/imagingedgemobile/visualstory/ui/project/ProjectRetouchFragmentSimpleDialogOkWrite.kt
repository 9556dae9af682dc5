/*
 * Fills an app-log event for an OK choice on a dialog, writing the caller-given dialog ID and a
 * fixed reason value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class ProjectRetouchFragmentSimpleDialogOkWrite(
    private val dialogId: String
) : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", dialogId)
        builder.put("reason", "strid_common_ok")
    }
}
