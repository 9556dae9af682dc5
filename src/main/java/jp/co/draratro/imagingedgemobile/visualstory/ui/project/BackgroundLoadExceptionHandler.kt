/*
 * Logs every uncaught exception from the coroutines it is attached to as an error with the
 * exception attached, and does no recovery or state reset.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It is registered under the CoroutineExceptionHandler key so it can be added to a coroutine
 * context.
 */
private class BackgroundLoadExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler { // NOSONAR
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Error on background load.", exception)
    }
}
