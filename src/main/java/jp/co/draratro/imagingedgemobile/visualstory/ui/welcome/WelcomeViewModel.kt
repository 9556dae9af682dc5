/*
 * Holds welcome-flow state shared by the fragments of one activity: the terms-of-use version and
 * the region chosen for viewing the EULA. getTouVersion fills touVersion once through TouService
 * in viewModelScope. save then writes the region and agreement values, taking the ToU version from
 * touVersion, so a null version is saved if no version was loaded first. getToUURL picks a
 * localized address from the same version.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.URI
import java.util.Locale
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.IMAGINGEDGE_ENDPOINT
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.termsofuse.ToUVersion
import jp.co.draratro.imagingedgemobile.visualstory.termsofuse.TouService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WelcomeViewModel : ViewModel() {
    var touVersion: ToUVersion? = null
    var eulaViewRegion: String? = null
    private val touService = TouService(IMAGINGEDGE_ENDPOINT)

    fun save(region: String) {
        // Stores the region both as the user region and as the agreed EULA region. The EULA
        // version is fixed at 1.
        eulaViewRegion = null
        userInfoStorage.region = region
        appPrefs.apply {
            agreedEulaRegion = region
            agreedEulaVersion = 1
            agreedTouVersion = touVersion?.version
        }
    }

    // Fetches the ToU version from the service unless it is already known
    internal fun getTouVersion(): Job {
        // The handler logs the failure instead of letting it propagate. The returned Job still
        // completes with that exception, and the fragment's completion callback acts on it.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to get Tou Version.", throwable)
        }
        return viewModelScope.launch(exceptionHandler) {
            if (touVersion != null) {
                return@launch
            }
            touVersion = touService.getTouVersion()
        }
    }

    fun getToUURL(): URI? {
        val code = Locale.getDefault().language
        // Only Japanese maps to Japanese, and every other language falls back to English. For
        // example, "fr" gives Locale.ENGLISH.
        val locale = when (code) {
            "ja" -> Locale.JAPANESE
            "en" -> Locale.ENGLISH
            else -> Locale.ENGLISH
        }
        // The result is null while touVersion has not been loaded.
        return touVersion?.get(locale)
    }
}
