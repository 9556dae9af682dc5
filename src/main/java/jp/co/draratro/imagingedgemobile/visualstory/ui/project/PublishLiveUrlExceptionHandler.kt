/*
 * Handles exceptions from publishing a live gallery. It logs the failure with the view model's
 * project ID, then hands the exception to the view model's publishException for observers.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler for publishing live gallery.
 *
 * @param viewModel view model for project settings
 */
class PublishLiveUrlExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: ProjectSettingsViewModel
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("Failed to publish live gallery (ID=${viewModel.projectID})", exception)
        // postValue allows this handler to be called from a background thread.
        viewModel.publishException.postValue(exception)
    }
}
