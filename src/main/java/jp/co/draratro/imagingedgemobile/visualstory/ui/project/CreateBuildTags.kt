/*
 * Supplies the project tags for creation as a function over a TagsBuilder. It reads the opening
 * date, subtitle, watermark and auto retouch setting from the settings view model and adds them in
 * that order.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.WatermarkTag

import net.draratro.imagingedge.TagsBuilder

/**
 * Callback for [TagsBuilder] in order to create project.
 */
class CreateBuildTags(private val viewModel: ProjectSettingsViewModel) : (TagsBuilder) -> Unit {
    override fun invoke(buildTags: TagsBuilder) {
        // Each value is unwrapped with !!, so a NullPointerException is thrown if any of the four
        // values is still null when the builder runs.
        buildTags.add(OpeningDateTag, viewModel.openingDate.value!!)
        buildTags.add(ProjectSubtitleTag, viewModel.subtitle.value!!)
        buildTags.add(WatermarkTag, viewModel.watermark.value!!)
        buildTags.add(AutoRetouchTag, viewModel.autoRetouchTag.value!!)
    }
}
