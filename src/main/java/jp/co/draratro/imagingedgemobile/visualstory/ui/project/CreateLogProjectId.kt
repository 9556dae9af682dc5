package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Log producer with the ID of the created project.
 */
class CreateLogProjectId(private val folder: Folder) : (AppLogEventDataBuilder) -> Unit {
    /**
     * Records only the new folder's ID under the "project_id" key.
     */
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", folder.id.value)
    }
}
