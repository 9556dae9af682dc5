/*
 * Adds a dialog identifier and a cancel reason string key to an app-log event builder; it uses the
 * same dialog identifier as ProjectGalleryDialogOkLog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

object ProjectGalleryDialogCancelLog : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("dialog_id", "DLGID_08_01")
            put("reason", "strid_common_cancel")
        }
    }
}
