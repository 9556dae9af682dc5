/*
 * Fills an app-log event with the project id, the image content id and the focus-point flag, all
 * read from the fragment when the logger invokes it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

class AfFrameLogDataWriter(private val fragment: ProjectContentFragment, private val contentId: ContentID?) : Function1<AppLogEventDataBuilder, Unit> {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", fragment.sharedVM.projectID.value)
        // A null content id is logged as an empty string.
        write.put("image_id", contentId?.value ?: "")
        write.put("value", fragment.viewModel.isFocusPointEnabled.value!!)
    }
}
