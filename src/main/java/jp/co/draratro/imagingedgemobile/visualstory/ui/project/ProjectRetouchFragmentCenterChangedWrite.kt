/*
 * Supplies the project ID and the image content ID to the scroll_retouch_preview event that the
 * center-changed coroutine writes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class ProjectRetouchFragmentCenterChangedWrite(
    private val projectID: String,
    private val contentID: ContentID?
) : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", projectID)
        // A null content ID is written as an empty string.
        builder.put("image_id", contentID?.value ?: "")
    }
}
