/*
 * Handles exceptions from updating a project. It keeps a ClientException on the view model, marks
 * the update as finished unless the job was cancelled, and logs every failure with the project ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import java.util.concurrent.CancellationException

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import net.draratro.imagingedge.ClientException

/**
 * Coroutine exception handler for update.
 *
 * @param viewModel view model for project settings
 */
class UpdateExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: ProjectSettingsViewModel
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only a ClientException is stored; the field is left as it was for other exceptions.
        if (exception is ClientException)
            viewModel.clientException = exception
        // Cancellation does not post the finished flag, so observers waiting on it are not told.
        // Every other failure posts true.
        if (exception !is CancellationException) viewModel.isFinishedUpdated.postValue(true)
        logger.error("Failed to update project (ID=${viewModel.projectID})", exception)
    }
}
