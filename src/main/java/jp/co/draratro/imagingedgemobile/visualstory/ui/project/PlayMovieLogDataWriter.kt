/*
 * Fills a "play_movie" event with the project id, the image content id, the current playback state
 * and a fixed type, all read at invoke time.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

class PlayMovieLogDataWriter(
    private val fragment: ProjectContentFragment,
    private val contentId: ContentID?
) : Function1<AppLogEventDataBuilder, Unit> {
    override fun invoke(write: AppLogEventDataBuilder) {
        write.put("project_id", fragment.sharedVM.projectID.value)
        write.put("image_id", contentId?.value ?: "")
        // isPlaying must hold a value when this runs, because !! throws on null.
        write.put("value", fragment.viewModel.isPlaying.value!!)
        write.put("type", "single_play")
    }
}
