/*
 * Handles exceptions from the project creation coroutine. It logs each failure with the view
 * model's project ID, then hands the exception to the view model's creationException for
 * observers.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler for creation.
 *
 * @param viewModel view model for project settings
 */
class CreateExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: ProjectSettingsViewModel
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to create project (ID=${viewModel.projectID})", exception)
        // postValue lets this run on any thread, since the handler may be called off the main
        // thread.
        viewModel.creationException.postValue(exception)
    }
}
