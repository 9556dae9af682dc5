/*
 * Adds the dialog identifier to an app-log event builder, so the logged event is tied to that
 * dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

object ProjectGalleryDialog05Log : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("dialog_id", "DLGID_08_05")
        }
    }
}
