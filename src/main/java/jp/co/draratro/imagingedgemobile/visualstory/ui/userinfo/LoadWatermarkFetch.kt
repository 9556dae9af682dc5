package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import net.draratro.imagingedge.ClientException

/**
 * Load Watermark
 */
internal suspend fun loadWatermarkFetch() {
    try {
        // The fetched object is not used here; only failures other than 404 reach the caller.
        ieRepository.fetchObject("visualstory/watermarks/watermark.png")
    } catch (e: ClientException) {
        // A missing watermark (404) is not an error
        if (e.code != 404) throw e
    }
}
