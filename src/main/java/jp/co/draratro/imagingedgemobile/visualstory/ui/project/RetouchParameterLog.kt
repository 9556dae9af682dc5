/*
 * Writes an update_retouch_parameters entry with the project ID and the content ID looked up from
 * the local ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.repository.LocalContentID

/**
 * Log update_retouch_parameters
 */
internal suspend fun logRetouchParameters(
    localID: LocalContentID,
    projectID: String
) {
    val contentID: ContentID? = ieRepository.getContentID(localID)
    appLogger.write("update_retouch_parameters") {
        put("project_id", projectID)
        // When no content ID is found, image_id is still written, with an empty value.
        put("image_id", contentID?.value ?: "")
    }
}
