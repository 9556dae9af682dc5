/*
 * Fills an app log event with details of a newly created project. It records the folder ID, the
 * title and subtitle lengths, and the auto retouch, watermark and live gallery preparation flags.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Log producer for project creation details.
 */
class CreateLogDetails(private val folder: Folder, private val viewModel: ProjectSettingsViewModel) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", folder.id.value)
        // Only the lengths of the title and subtitle are logged, never their text. Each !! throws
        // if its value is still null.
        builder.put("title_length", viewModel.displayName.value!!.length)
        builder.put("subtitle_length", viewModel.subtitle.value!!.length)
        builder.put("use_auto_retouch", viewModel.autoRetouchTag.value!!.isEnable)
        builder.put("use_watermark", viewModel.watermark.value!!)
        builder.put("create_live_gallery", viewModel.isPrepareLiveGallery.value!!)
    }
}
