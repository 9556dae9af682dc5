/*
 * Writes a "switch_retouch_preview" event for the shared selected item after resolving its content
 * id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository

internal suspend fun ProjectContentFragment.switchRetouchPreviewLog() {
    // Returns early without logging when no item is selected.
    val selectedItemID = sharedVM.selectedItemID ?: return
    val contentId = ieRepository.getContentID(selectedItemID)
    appLogger.write(
        "switch_retouch_preview",
        RetouchPreviewLogDataWriter(this, contentId)
    )
}
