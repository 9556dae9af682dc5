/*
 * Fills an app-log event payload with the project ID and a content count from the caller, the same
 * two fields that FetchContentListCountWriter writes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

private class FetchContentListRetryCountWriter(
    private val model: ProjectSharedViewModel,
    private val contentCount: Int
) : (AppLogEventDataBuilder) -> Unit { // NOSONAR
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", model.projectID.value)
        write.put("content_number", contentCount)
    }
}
