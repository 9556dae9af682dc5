/*
 * Coroutine exception handler for the preset-exceed check: it logs the failure, maps the exception
 * type to a CheckingPresetResult, posts it to checkPresetResult and clears the add-preset started
 * flag.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.CheckingPresetResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import net.draratro.imagingedge.AuthException
import net.draratro.imagingedge.MaintenanceException

/**
 * Handle exception on Check preset exceed coroutine
 */
class CheckPresetExceedExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: ProjectRetouchViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to check preset exceed", exception)
        // Auth and maintenance failures get their own results. A cancellation maps to NONE rather
        // than an error, and any other exception becomes UNKNOWN.
        val result = when (exception) {
            is AuthException -> {
                CheckingPresetResult.AUTH_ERROR
            }
            is MaintenanceException -> {
                CheckingPresetResult.MAINTENANCE
            }
            is CancellationException -> {
                CheckingPresetResult.NONE
            }
            else -> {
                CheckingPresetResult.UNKNOWN
            }
        }
        model.checkPresetResult.postValue(result)
        // This is the same flag the add-preset handler clears, so a failed check also ends the
        // add-preset flow.
        model.isAddPresetStarted = false
    }
}
