/*
 * Coroutine exception handler for saving a content retouch: the failure is logged, posted as false
 * to saveContentRetouchResult, and the started flag is reset.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handle exception on Save content retouch coroutine
 */
class SaveContentRetouchExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: ProjectRetouchViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to save retouch", exception)
        model.saveContentRetouchResult.postValue(false)
        // Resetting the flag after a failure keeps the view model from treating the save as still
        // in progress.
        model.isSaveContentRetouchStarted = false
    }
}
