/*
 * Coroutine exception handler that only logs uncaught exceptions at debug level with a
 * save-failure message. It is registered under the key passed in, which should be
 * CoroutineExceptionHandler.Key so coroutines can find it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SaveExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Only the exception is logged; the context is unused and nothing is rethrown, so the failure
     * stops here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.debug("Failed to save user information.", exception)
    }

}
