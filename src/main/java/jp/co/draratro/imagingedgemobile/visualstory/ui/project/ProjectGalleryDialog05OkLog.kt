/*
 * Adds a dialog identifier and a reason string key to an app-log event builder, recording the OK
 * answer to that dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

object ProjectGalleryDialog05OkLog : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("dialog_id", "DLGID_08_05")
            put("reason", "strid_common__ok")
        }
    }
}
