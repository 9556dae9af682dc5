/*
 * Fills an app log event with details of an updated project. It records the ID, title and subtitle
 * lengths, and the auto retouch and watermark flags, but no live gallery flag.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Log producer for project update details.
 */
class UpdateLogDetails(private val projectID: FolderID, private val viewModel: ProjectSettingsViewModel) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", projectID.value)
        // The logged lengths come from the view model values; !! throws if any of them is null.
        builder.put("title_length", viewModel.displayName.value!!.length)
        builder.put("subtitle_length", viewModel.subtitle.value!!.length)
        builder.put("use_auto_retouch", viewModel.autoRetouchTag.value!!.isEnable)
        builder.put("use_watermark", viewModel.watermark.value!!)
    }
}
