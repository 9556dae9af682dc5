/*
 * Resolves the content id of a local item through the repository, then writes a "seek_movie" event
 * filled by the matching writer.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import net.draratro.imagingedge.repository.LocalContentID

internal suspend fun ProjectContentFragment.seekMovieLog(localID: LocalContentID) {
    val contentId = ieRepository.getContentID(localID)
    appLogger.write(
        "seek_movie",
        SeekMovieLogDataWriter(this, contentId)
    )
}
