/*
 * Adds the project and image IDs to an app-log event builder when invoked.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class ProjectRetouchFragmentBackConfirmPositiveWrite(
    private val projectID: String,
    private val contentID: ContentID?
) : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", projectID)
        // A null content ID becomes an empty string, so the key is still written.
        builder.put("image_id", contentID?.value ?: "")
    }
}
