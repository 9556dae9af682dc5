/*
 * Runs the sign-out once on a background dispatcher and publishes completion through isFinished.
 * The result is left in isSignOutSuccess, which is read by the fragment's observer.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.AuthException

/**
 * [SignOutDialogFragment] view model.
 */
class SignOutDialogViewModel : ViewModel() {
    /**
     * Guards start() so the sign-out runs at most once per view model instance.
     */
    private var isStarted = false
    val isFinished = MutableLiveData(false)
    /**
     * Stays true unless an exception other than AuthException is thrown.
     */
    internal var isSignOutSuccess: Boolean = true

    /**
     * Signs out of the application.
     */
    fun start() {
        if (isStarted) {
            return
        }
        isStarted = true

        viewModelScope.launch {
            try {
                withContext(Dispatchers.Default) {
                    imagingEdge.signOut()
                }
            } catch (e: Exception) {
                logger.error("Failed to sign out. ", e)
                // An AuthException is logged but still counts as a successful sign-out.
                if (e !is AuthException) {
                    isSignOutSuccess = false
                }
            }
            // This is set on the main thread after isSignOutSuccess is final, so the observer
            // reads the settled result.
            isFinished.value = true
        }
    }
}
