/*
 * Fills an app-log event payload with only the project ID; the fetch-failure handler uses it for
 * the finish_content_sync event.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class FetchContentListFinishWriter(
    private val model: ProjectSharedViewModel
) : (AppLogEventDataBuilder) -> Unit { // NOSONAR
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", model.projectID.value)
    }
}
