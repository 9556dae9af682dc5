/*
 * Fills an app log event for a project update with the project ID alone.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Log producer for update project.
 */
class UpdateLogProjectId(private val projectID: FolderID) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", projectID.value)
    }
}
