/*
 * Fills a seek event with the project id, the image content id and the type "single_play"; unlike
 * the play writer, it records no playback value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

class SeekMovieLogDataWriter(private val fragment: ProjectContentFragment, private val contentId: ContentID?) : Function1<AppLogEventDataBuilder, Unit> {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", fragment.sharedVM.projectID.value)
        write.put("image_id", contentId?.value ?: "")
        write.put("type", "single_play")
    }
}
