package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Event log writer on filter selection update event.
 *
 * @param projectId the project id.
 * @param contentId the content id.
 * @param model [ProjectRetouchViewModel] instance.
 */
internal class UpdateFilterParameterLog(
    private val projectId: String,
    private val contentId: ContentID?,
    private val model: ProjectRetouchViewModel
) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", projectId)
        // A missing content id is logged as an empty string, so the key is always written.
        write.put("image_id", contentId?.value ?: "")
        // With no filter selected, the nullable toString() logs the literal text "null".
        write.put("param_name", model.selectedRetouchFilter.value?.filter.toString())
    }
}
