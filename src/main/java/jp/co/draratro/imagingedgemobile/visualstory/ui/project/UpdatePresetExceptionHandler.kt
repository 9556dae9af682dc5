/*
 * Handles uncaught failures of a preset-update coroutine by logging the error, posting false to
 * the model's update result and clearing the model's started flag.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Custom coroutine exception handler which changes some states.
 *
 * @param model [ProjectRetouchViewModel] instance.
 */
class UpdatePresetExceptionHandler(private val model: ProjectRetouchViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        logger.error("Failed to update preset", throwable)
        // postValue can be called from any thread, as the handler may run off the main thread.
        model.updatePresetResult.postValue(false)
        model.isUpdatePresetStarted = false
    }
}
