/*
 * Fills an app log event recording that sharing was stopped for the given project.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Log producer for stop share project.
 */
class StopShareLog(private val folderID: FolderID) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", folderID.value)
        // The share flag is always false for this event.
        builder.put("share", false)
    }
}
