/*
 * Coroutine exception handler for the add-preset job: an uncaught failure is logged, reported to
 * observers as a false addPresetResult, and the view model's started flag is reset.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handle exception on Add preset coroutine
 */
class AddPresetExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: ProjectRetouchViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to add preset", exception)
        // postValue is used because the handler can be called off the main thread.
        model.addPresetResult.postValue(false)
        model.isAddPresetStarted = false
    }
}
