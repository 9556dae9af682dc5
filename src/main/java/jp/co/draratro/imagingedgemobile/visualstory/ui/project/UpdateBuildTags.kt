/*
 * Supplies the project tags for an update as a function over a TagsBuilder. It adds the same four
 * tags from the view model, in the same order, as the creation callback.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.WatermarkTag

import net.draratro.imagingedge.TagsBuilder

/**
 * Callback for [TagsBuilder] in order to update project.
 */
class UpdateBuildTags(private val viewModel: ProjectSettingsViewModel) : (TagsBuilder) -> Unit {
    override fun invoke(buildTags: TagsBuilder) {
        // Each !! throws a NullPointerException if its value is still null when the builder runs.
        buildTags.add(OpeningDateTag, viewModel.openingDate.value!!)
        buildTags.add(ProjectSubtitleTag, viewModel.subtitle.value!!)
        buildTags.add(WatermarkTag, viewModel.watermark.value!!)
        buildTags.add(AutoRetouchTag, viewModel.autoRetouchTag.value!!)
    }
}
