/*
 * Handles exceptions from loading a project. It logs the failure with the project ID, then posts
 * the exception and a FAILED load state to the view model.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler for load.
 *
 * @param viewModel view model for project settings
 */
class LoadExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: ProjectSettingsViewModel
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to load project (ID=${viewModel.projectID})", exception)
        // Both values go through postValue rather than being set directly, so this handler may run
        // off the main thread.
        viewModel.loadException.postValue(exception)
        viewModel.loadStatus.postValue(LoadState.FAILED)
    }
}
