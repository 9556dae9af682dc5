/*
 * Logs a scroll_retouch_preview event for the selected item, passing the project ID and the item's
 * looked-up content ID to the writer.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository

internal class ProjectRetouchFragmentCenterChangedCoroutine(
    private val fragment: ProjectRetouchFragment,
    private val projectID: String
) {

    suspend operator fun invoke() {
        // Without a shared view model or a selected item, nothing is logged.
        val sharedVM = fragment.sharedVM ?: return
        val itemID = sharedVM.selectedItemID ?: return
        val contentID = ieRepository.getContentID(itemID)
        appLogger.write("scroll_retouch_preview", ProjectRetouchFragmentCenterChangedWrite(projectID, contentID))
    }
}
