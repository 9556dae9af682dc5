/*
 * Fetches the user's privacy policy status from imagingEdge, keeps it in this view model, sends
 * the user's opt-in choice back and saves the agreement in app preferences. Call
 * fetchUserPrivacyPolicyStatus first: the other two methods read localPpStatus. Without a fetched
 * status, the update's !! throws inside its try and it returns false. In the same case the local
 * save stores null region, version and date.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.pp

import androidx.lifecycle.ViewModel
import java.net.URI
import java.time.Instant
import java.util.Locale
import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.configure
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import net.draratro.imagingedge.OptIn
import net.draratro.imagingedge.RegionGroup

class PPViewModel : ViewModel() {

    /**
     * Copy of the server's answer; serverDate is also sent as the agreement date when consent is
     * reported.
     */
    data class LocalPpStatus(
        val regionGroup: RegionGroup,
        val serverDate: Instant,
        val version: Int,
        val isUpdateNeeded: Boolean,
        val optIn: OptIn?,
        val agreedDate: Instant?,
        val lastAgreedRegionGroup: RegionGroup?
    )

    var localPpStatus: LocalPpStatus? = null
    var viewPpUrl: URI? = null
    /**
     * The user ID comes from a fresh getUserProfile call; the language tag comes from the device's
     * default locale.
     */
    suspend fun fetchUserPrivacyPolicyStatus(isSettingMode: Boolean) {
        try {
            val ppStatus = imagingEdge.getUserPrivacyPolicyStatus(
                userID = imagingEdge.getUserProfile().userID,
                appType = APP_TYPE,
                country = userInfoStorage.region!!,
                lang = Locale.getDefault().toLanguageTag(),
                isSettingMode = isSettingMode
            )
            this.viewPpUrl = ppStatus.url
            this.localPpStatus = LocalPpStatus(
                ppStatus.regionGroup,
                ppStatus.serverDate,
                ppStatus.version,
                ppStatus.isUpdateNeeded,
                ppStatus.agreedOptIn,
                ppStatus.agreedDate,
                ppStatus.lastAgreedRegionGroup
            )
        } catch (e: Exception) {
            // Any exception lands here, including a null stored region from the !! above, so
            // callers see nulls rather than values from an earlier fetch.
            logger.error("Failed to fetch PP Status.", e)
            this.viewPpUrl = null
            this.localPpStatus = null
        }
    }

    /**
     * Returns true only when the remote update finishes without throwing.
     */
    suspend fun updateUserPrivacyPolicyStatus(optIn: OptIn): Boolean {
        try {
            imagingEdge.updateUserPrivacyPolicyStatus(
                userID = imagingEdge.getUserProfile().userID,
                appType = APP_TYPE,
                regionGroup = localPpStatus!!.regionGroup,
                version = localPpStatus!!.version,
                optIn = optIn,
                agreeDate = localPpStatus!!.serverDate
            )
        } catch (e: Exception) {
            logger.error("Failed to update PP Status.", e)
            return false
        }
        return true
    }

    fun updateLocalPpAgreedStatus(optIn: OptIn) {
        // Stores the server's date and version, not the device clock, so the saved agreement
        // matches what was reported.
        appPrefs.agreedPpRegionGroup = localPpStatus?.regionGroup
        appPrefs.agreedPpVersion = localPpStatus?.version
        appPrefs.agreedOptIn = optIn
        appPrefs.agreedPpDate = localPpStatus?.serverDate

        // Runs the logger configuration again once the agreement preferences are written.
        appLogger.configure()
    }
}
