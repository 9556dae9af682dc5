/*
 * Handles exceptions from project deletion. It maps the exception to a DeleteProjectResult posted
 * to the view model, clears the view model's deleted flag, and logs the error with the project ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import java.util.concurrent.CancellationException

import jp.co.draratro.imagingedgemobile.visualstory.DeleteProjectResult
import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import net.draratro.imagingedge.MaintenanceException

/**
 * Coroutine exception handler for deletion.
 *
 * @param viewModel view model for project settings
 */
class DeleteExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: ProjectSettingsViewModel
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A MaintenanceException maps to the maintenance result. Any other exception except
        // cancellation maps to NetworkNotConnect. A cancelled deletion posts no result at all.
        if (exception is MaintenanceException)
            viewModel.deleteProjectResult.postValue(DeleteProjectResult.MaintenanceException)
        else if (exception !is CancellationException) {
            viewModel.deleteProjectResult.postValue(DeleteProjectResult.NetworkNotConnect)
        }
        // Cleared for every exception, cancellation included, so the project is never left marked
        // as deleted after a failure.
        viewModel.isDeletedProject = false
        logger.error("Failed to delete project (ID=${viewModel.projectID})", exception)
    }
}
