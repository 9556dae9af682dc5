/*
 * Starts the user-info load and the watermark fetch as concurrent children of the receiver scope,
 * then suspends until both jobs complete.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.loadJoin() {
    listOf(
        launch {
            loadUserInfo()
        },
        launch {
            loadWatermarkFetch()
        }
    ).joinAll()
}
