/*
 * Fills a retouch-preview switch event with the project id, the image content id and a value taken
 * from the fragment's preview flag.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

class RetouchPreviewLogDataWriter(private val fragment: ProjectContentFragment, private val contentId: ContentID?) : Function1<AppLogEventDataBuilder, Unit> {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", fragment.sharedVM.projectID.value)
        write.put("image_id", contentId?.value ?: "")
        // The flag is negated, so when isRetouchPreviewEnabled is true the event records false.
        write.put("value", !fragment.viewModel.isRetouchPreviewEnabled.value!!)
    }
}
