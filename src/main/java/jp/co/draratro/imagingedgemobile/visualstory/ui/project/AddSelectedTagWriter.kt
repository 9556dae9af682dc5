/*
 * Fills an app-log event payload recording that a content item became selected: the project ID,
 * the image ID, a true selection flag and the screen value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

private class AddSelectedTagWriter(
    private val model: ProjectSharedViewModel,
    private val contentID: ContentID?,
    private val screenValue: Int?
) : (AppLogEventDataBuilder) -> Unit { // NOSONAR
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", model.projectID.value)
        write.put("image_id", contentID?.value ?: "")
        write.put("is_selected", true)
        // A missing screen value is written as an explicit null, so the screen key is present
        // either way.
        if (screenValue == null) {
            write.putNull("screen")
        } else {
            write.put("screen", screenValue)
        }
    }
}
