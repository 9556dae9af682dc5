/*
 * Fills the zoom event with the project ID, the image content ID and the new scale passed in from
 * the scale-changed coroutine.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class ProjectRetouchFragmentScaleChangedWrite(
    private val projectID: String,
    private val contentID: ContentID?,
    private val newScale: Float
) : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", projectID)
        // A null content ID becomes an empty string.
        builder.put("image_id", contentID?.value ?: "")
        builder.put("scale", newScale)
    }
}
