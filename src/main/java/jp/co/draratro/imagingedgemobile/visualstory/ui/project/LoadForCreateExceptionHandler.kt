/*
 * Handles exceptions from fetching the remaining live gallery count before creation. It only logs
 * the failure; unlike the other handlers, it holds no view model and posts nothing.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler for loading the remaining live gallery count before creation.
 *
 */
class LoadForCreateExceptionHandler(
    key: CoroutineExceptionHandler.Key
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Every exception, cancellation included, is logged the same way.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to getRemainingLiveGalleryCount. error:", exception)
    }
}
