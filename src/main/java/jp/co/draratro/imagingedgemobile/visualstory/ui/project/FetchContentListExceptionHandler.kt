/*
 * Handles a failed content-list fetch in a coroutine. It logs the error, clears the model's
 * syncing flag, and then writes two app-log events: first the repository's remote content count,
 * then a finish marker, both tagged with the project ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class FetchContentListExceptionHandler(private val model: ProjectSharedViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler { // NOSONAR
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Fetch content list failed", exception)
        model.isSyncingContentList.value = false
        // The count is read from the repository when the failure happens, so it is whatever remote
        // count the repository holds at that moment.
        val contentCount = ieRepository.remoteContentCount
        appLogger.write(
            "content_sync_number",
            FetchContentListCountWriter(model, contentCount)
        )
        appLogger.write(
            "finish_content_sync",
            FetchContentListFinishWriter(model)
        )
    }
}
