/*
 * Fills an app-log event payload with only the project ID, the same single field that
 * FetchContentListFinishWriter writes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

private class FetchContentListRetryFinishWriter(
    private val model: ProjectSharedViewModel
) : (AppLogEventDataBuilder) -> Unit { // NOSONAR
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", model.projectID.value)
    }
}
