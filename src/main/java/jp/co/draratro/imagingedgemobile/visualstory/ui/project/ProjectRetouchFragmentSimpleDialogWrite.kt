/*
 * Writes only the caller-given dialog ID into an app-log event; it is the OK filler without the
 * reason key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class ProjectRetouchFragmentSimpleDialogWrite(
    private val dialogId: String
) : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", dialogId)
    }
}
