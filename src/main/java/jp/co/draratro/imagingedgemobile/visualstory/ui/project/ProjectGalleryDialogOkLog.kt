/*
 * Adds a dialog identifier and an OK reason string key to an app-log event builder; it uses the
 * same dialog identifier as ProjectGalleryDialogCancelLog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

object ProjectGalleryDialogOkLog : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("dialog_id", "DLGID_08_01")
            put("reason", "strid_common_ok")
        }
    }
}
