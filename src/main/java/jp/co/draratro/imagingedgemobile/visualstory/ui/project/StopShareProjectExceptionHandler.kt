/*
 * Handles exceptions from stopping a project share. It only logs the failure with the view model's
 * project ID and posts no state or result to the view model.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler for stopping project share.
 *
 * @param viewModel view model for project settings
 */
class StopShareProjectExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: ProjectSettingsViewModel
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation is logged as a failure too, since the exception is not checked.
        logger.error("Failed to stop share project (ID=${viewModel.projectID})", exception)
    }
}
