/*
 * Logs a zoom_retouch_preview event for the selected item with the project ID, its looked-up
 * content ID and the new scale.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository

internal class ProjectRetouchFragmentScaleChangedCoroutine(
    private val fragment: ProjectRetouchFragment,
    private val projectID: String,
    private val newScale: Float
) {

    suspend operator fun invoke() {
        // Returns without logging when there is no shared view model or no selected item.
        val sharedVM = fragment.sharedVM ?: return
        val itemID = sharedVM.selectedItemID ?: return
        val contentID = ieRepository.getContentID(itemID)
        appLogger.write(
            "zoom_retouch_preview",
            ProjectRetouchFragmentScaleChangedWrite(projectID, contentID, newScale),
        )
    }
}
