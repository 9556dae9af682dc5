/*
 * Looks up the repository content id for a local item, then writes a "play_movie" event whose
 * fields are filled by the matching writer.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import net.draratro.imagingedge.repository.LocalContentID

internal suspend fun ProjectContentFragment.playMovieLog(localID: LocalContentID) {
    val contentId = ieRepository.getContentID(localID)
    appLogger.write(
        "play_movie",
        PlayMovieLogDataWriter(this, contentId)
    )
}
