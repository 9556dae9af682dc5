/*
 * Writes a "switch_af_frame" event for the shared selected item after resolving its content id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository

internal suspend fun ProjectContentFragment.switchAfFrameLog() {
    // With no selected item, nothing is looked up or logged.
    val selectedItemID = sharedVM.selectedItemID ?: return
    val contentId = ieRepository.getContentID(selectedItemID)

    appLogger.write(
        "switch_af_frame",
        AfFrameLogDataWriter(this, contentId)
    )
}
