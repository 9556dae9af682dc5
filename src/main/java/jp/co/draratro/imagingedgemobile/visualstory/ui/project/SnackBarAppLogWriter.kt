/*
 * Fills an app-log event with the fragment's project ID and the content's id value, writing an
 * empty string when the content has no id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder
import net.draratro.imagingedge.repository.LocalContent

class SnackBarAppLogWriter(private val fragment: ProjectContentFragment, private val content: LocalContent) :
    (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.apply {
            put("project_id", fragment.sharedVM.projectID.value)
            put("image_id", content.id?.value ?: "")
        }
    }
}
