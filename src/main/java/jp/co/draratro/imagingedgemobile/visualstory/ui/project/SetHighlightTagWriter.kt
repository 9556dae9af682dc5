/*
 * Fills an app-log event payload for a highlight tag change with the project ID, the image ID, the
 * new Boolean value and the screen value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

private class SetHighlightTagWriter(
    private val model: ProjectSharedViewModel,
    private val contentID: ContentID?,
    private val value: Boolean,
    private val screenValue: Int?
) : (AppLogEventDataBuilder) -> Unit { // NOSONAR
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", model.projectID.value)
        // A missing content ID becomes an empty string here, while a missing screen value below
        // becomes an explicit null.
        write.put("image_id", contentID?.value ?: "")
        write.put("value", value)
        if (screenValue == null) {
            write.putNull("screen")
        } else {
            write.put("screen", screenValue)
        }
    }
}
