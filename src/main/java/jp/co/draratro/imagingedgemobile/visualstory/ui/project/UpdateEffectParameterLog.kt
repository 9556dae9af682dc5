package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

/**
 * Event log writer on effect selection update event.
 *
 * @param projectId the project id.
 * @param contentId the content id.
 * @param model [ProjectRetouchViewModel] instance.
 */
internal class UpdateEffectParameterLog(
    private val projectId: String,
    private val contentId: ContentID?,
    private val model: ProjectRetouchViewModel
) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", projectId)
        // A missing content id is logged as an empty string, so the key is always written.
        write.put("image_id", contentId?.value ?: "")
        // With no effect selected, the nullable toString() logs the literal text "null".
        write.put("filter_name", model.selectedRetouchEffect.value?.effect.toString())
    }
}
