/*
 * Runs the network checks made at app start and holds the launch state for the root screen:
 * service availability, terms-of-use version, privacy policy status and license. The two privacy
 * policy fetches set viewPpUrl and localPpStatus. updateLocalPpAgreedStatus then copies
 * localPpStatus into appPrefs, and updateUserPrivacyPolicyStatus sends those stored prefs to the
 * server, so the calls must run in that order. Network failures are logged and become null, false
 * or reset fields rather than exceptions. The one exception is cancellation in getTouVersion,
 * which is rethrown.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.root

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.net.URI
import java.util.Locale
import jp.co.draratro.imagingedgemobile.visualstory.IMAGINGEDGE_ENDPOINT
import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.configure
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.termsofuse.ToUVersion
import jp.co.draratro.imagingedgemobile.visualstory.termsofuse.TouService
import jp.co.draratro.imagingedgemobile.visualstory.ui.pp.PPViewModel
import kotlinx.coroutines.CancellationException
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.OptIn

class RootViewModel: ViewModel() {
    /**
     * Holds the launch outcome and starts at PREPARE before any check has run.
     */
    val appLaunchResult = MutableLiveData(AppLaunchResult.PREPARE)

    enum class AppLaunchResult {
        PREPARE, SHOW_PP, SHOW_PP_MUST, NETWORK_NOT_CONNECT, GENERAL_ERROR, SHOW_GUIDE_1, SHOW_GUIDE_2, SHOW_GUIDE_CLOUD_BACKUP, ACCOUNT_CHANGE_ATTENTION, SIGNIN_NEW_ACCOUNT, SHOW_MAIN
    }

    private val touService = TouService(IMAGINGEDGE_ENDPOINT)
    var isSplashAlreadyShown = false
    var needShowAppStartUsingDialog = false
    var isForceUpdateDialogAlreadyShown = false
    /**
     * Both fetch methods set this together with localPpStatus and reset both to null on failure,
     * so null means the last fetch failed or none has run.
     */
    var viewPpUrl: URI? = null
    var localPpStatus: PPViewModel.LocalPpStatus? = null

    /**
     * CancellationException is rethrown so coroutine cancellation still propagates; any other
     * failure is logged and yields null.
     */
    suspend fun getTouVersion(): ToUVersion? = try {
        touService.getTouVersion()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.error("Failed to fetch ToU version", e)
        null
    }

    suspend fun fetchPrivacyPolicyStatus() {
        var agreedPpVersion: Int? = null
        var agreedPpRegion: String? = null
        var agreedOptIn: OptIn? = null
        // The stored agreement is sent only when a version was saved; otherwise all three stay
        // null, even if a region or opt-in is stored.
        if (appPrefs.agreedPpVersion != null) {
            agreedPpVersion = appPrefs.agreedPpVersion
            agreedPpRegion = appPrefs.agreedPpRegion
            agreedOptIn = appPrefs.agreedOptIn
        }

        try {
            // region!! throws inside the try when no region is stored, so that case ends like a
            // failed request, with both fields reset.
            val ppStatus = imagingEdge.getPrivacyPolicyStatus(
                APP_TYPE,
                country = userInfoStorage.region!!,
                lang = Locale.getDefault().toLanguageTag(),
                isSettingMode = false,
                agreedPpVersion,
                agreedPpRegion,
                agreedOptIn
            )

            viewPpUrl = ppStatus.url
            // The three trailing nulls sit where fetchUserPrivacyPolicyStatus passes opt-in,
            // agreed date and last agreed region group, which this request does not return.
            localPpStatus = PPViewModel.LocalPpStatus(
                ppStatus.regionGroup,
                ppStatus.serverDate,
                ppStatus.version,
                ppStatus.isUpdateNeeded,
                null,
                null,
                null
            )

        } catch (e: Exception) {
            logger.error("Failed to fetch PP Status", e)
            viewPpUrl = null
            localPpStatus = null
        }
    }

    suspend fun fetchUserPrivacyPolicyStatus() {
        try {
            // The user profile is fetched first for its ID, so a profile failure is also caught
            // and clears both fields.
            val ppStatus = imagingEdge.getUserPrivacyPolicyStatus(
                userID = imagingEdge.getUserProfile().userID,
                APP_TYPE,
                country = userInfoStorage.region!!,
                lang = Locale.getDefault().toLanguageTag(),
                isSettingMode = false
            )

            viewPpUrl = ppStatus.url
            localPpStatus = PPViewModel.LocalPpStatus(
                ppStatus.regionGroup,
                ppStatus.serverDate,
                ppStatus.version,
                ppStatus.isUpdateNeeded,
                ppStatus.agreedOptIn,
                ppStatus.agreedDate,
                ppStatus.lastAgreedRegionGroup
            )

        } catch (e: Exception) {
            logger.error("Failed to fetch PP Status", e)
            viewPpUrl = null
            localPpStatus = null
        }
    }

    suspend fun updateUserPrivacyPolicyStatus(): Boolean {
        return try {
            // Each !! requires the matching pref to be stored, as updateLocalPpAgreedStatus writes
            // them; a missing one throws inside the try and the method returns false.
            imagingEdge.updateUserPrivacyPolicyStatus(
                userID = imagingEdge.getUserProfile().userID,
                APP_TYPE,
                regionGroup = appPrefs.agreedPpRegionGroup!!,
                version = appPrefs.agreedPpVersion!!,
                optIn = appPrefs.agreedOptIn,
                agreeDate = appPrefs.agreedPpDate!!
            )
            true
        } catch (e: Exception) {
            logger.error("Failed to update PP Status", e)
            false
        }
    }

    /**
     * Requires localPpStatus and its optIn to be non-null; otherwise the !! throws after region
     * group and version are already written. The server date is stored as the agreement date.
     */
    fun updateLocalPpAgreedStatus() {
        appPrefs.agreedPpRegionGroup = localPpStatus?.regionGroup
        appPrefs.agreedPpVersion = localPpStatus?.version
        appPrefs.agreedOptIn = localPpStatus?.optIn!!
        appPrefs.agreedPpDate = localPpStatus?.serverDate
        appLogger.configure()
    }

    suspend fun isServiceAvailable(): Boolean {
        try {
            return imagingEdge.getServiceStatus().isAvailable
        } catch (e: Exception) {
            logger.error("Failed to get Service Status. ", e)
            // Only a maintenance error means the service is unavailable
            return e !is MaintenanceException
        }
    }

    suspend fun fetchLicense() {
        try {
            // Failures are logged and not rethrown, so the method returns normally either way.
            subscriptionManager.fetchSubscriptionStatusFromServer()
        } catch (e: Exception) {
            logger.error("Failed to fetch license info: ", e)
        }
    }
}
