/*
 * Fills an app log event with the project ID and the length of the gallery password.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Log producer for the gallery password length.
 */
class UpdateLogPassword(private val projectID: FolderID, private val viewModel: ProjectSettingsViewModel) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", projectID.value)
        // Only the length is logged, never the text. A null password logs 0, the same as an empty
        // one.
        builder.put("text_length", viewModel.galleryPassword.value?.length ?: 0)
    }
}
