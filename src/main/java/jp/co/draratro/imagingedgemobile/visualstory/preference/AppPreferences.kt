/*
 * Exposes the app's persisted settings as typed Kotlin properties, each backed by a property
 * delegate that `sharedPrefs.delegate(...)` builds from the shared SharedPreferences and a
 * preference descriptor object. Callers read or assign a property, and the matching delegate does
 * the storage access, so no code here touches SharedPreferences keys directly. The three opt-in
 * flags are the one exception to the one-to-one mapping: they are stored as separate Boolean
 * entries and combined into a single OptIn value only by `agreedOptIn`.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import android.content.SharedPreferences
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.Plan
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.OptIn
import net.draratro.imagingedge.RegionGroup
import net.draratro.imagingedge.UserID

/**
 * All delegates are created from the same SharedPreferences instance when the object is
 * constructed, so every property of one AppPreferences instance reads and writes the same store.
 */
class AppPreferences(sharedPrefs: SharedPreferences) {
    /**
     * Each delegate is kept in its own private field and then used with `by`, so the delegate
     * object is created once per instance rather than on every access.
     */
    private val lastUserIDDelegate =
        sharedPrefs.delegate(UserIDPreference)
    /**
     * The property type is nullable, so a read can yield null, and a caller can assign null.
     */
    var lastUserID: UserID? by lastUserIDDelegate

    private val importDestinationDelegate =
        sharedPrefs.delegate(ImportDestinationPreference)
    var importDestination: FolderID? by importDestinationDelegate

    private val ftpPortDelegate =
        sharedPrefs.delegate(FtpPortPreference)
    /**
     * The port is typed as Int rather than String, so any conversion to and from the stored form
     * happens inside the delegate for FtpPortPreference, not in callers.
     */
    var ftpPort: Int? by ftpPortDelegate

    private val ftpUsernameDelegate =
        sharedPrefs.delegate(FtpUsernamePreference)

    var ftpUsername: String? by ftpUsernameDelegate

    private val ftpPasswordDelegate =
        sharedPrefs.delegate(FtpPasswordPreference)

    var ftpPassword: String? by ftpPasswordDelegate


    private val uploadNetworkDelegate =
        sharedPrefs.delegate(UploadNetworkPreference)
    var uploadNetwork: UploadNetwork? by uploadNetworkDelegate

    private val agreedEulaVersionDelegate =
        sharedPrefs.delegate(AgreedEulaVersionPreference)
    var agreedEulaVersion: Int? by agreedEulaVersionDelegate

    private val agreedEulaRegionDelegate =
        sharedPrefs.delegate(AgreedEulaRegionPreference)
    var agreedEulaRegion: String? by agreedEulaRegionDelegate

    private val agreedTouVersionDelegate =
        sharedPrefs.delegate(AgreedTouVersionPreference)
    var agreedTouVersion: Int? by agreedTouVersionDelegate

    private val ftpNetworkTypeDelegate =
        sharedPrefs.delegate(FtpNetworkTypePreference)
    var ftpNetworkType: FtpNetworkType? by ftpNetworkTypeDelegate

    private val ftpFirstSettingsDelegate =
        sharedPrefs.delegate(FtpFirstSettingsPreference)
    /**
     * Non-null Boolean flags such as this one never yield null on read, so the delegate must
     * supply a value even when the key has never been written.
     */
    var ftpFirstSettings: Boolean by ftpFirstSettingsDelegate

    private val agreedPpRegionGroupDelegate =
        sharedPrefs.delegate(AgreedPpRegionGroupPreference)
    var agreedPpRegionGroup: RegionGroup? by agreedPpRegionGroupDelegate

    private val agreedPpDateDelegate =
        sharedPrefs.delegate(AgreedPpDatePreference)
    /**
     * Timestamps are exposed as java.time.Instant, so callers compare or format them without
     * knowing how the delegate stores them.
     */
    var agreedPpDate: Instant? by agreedPpDateDelegate

    private val agreedPpVersionDelegate =
        sharedPrefs.delegate(AgreedPpVersionPreference)
    var agreedPpVersion: Int? by agreedPpVersionDelegate

    private val agreedPpRegionDelegate =
        sharedPrefs.delegate(AgreedPpRegionPreference)
    var agreedPpRegion: String? by agreedPpRegionDelegate

    /**
     * These three delegates have no public property of their own; they are reached only through
     * the private Boolean properties below and, through those, `agreedOptIn`.
     */
    private val agreedImprovementDevelopDelegate =
        sharedPrefs.delegate(AgreedImprovementDevelop)
    private val agreedImprovementCustomizeDelegate =
        sharedPrefs.delegate(AgreedImprovementCustomize)
    private val agreedNotificationDeliveryDelegate =
        sharedPrefs.delegate(AgreedNotificationDelivery)

    /**
     * Has no backing field: every get builds a new OptIn from the three stored flags, and every
     * set splits the value back into them.
     */
    var agreedOptIn: OptIn
        get() = OptIn(
            serviceImprovementDevelop = agreedImprovementDevelop,
            serviceImprovementCustomize = agreedImprovementCustomize,
            notificationDelivery = agreedNotificationDelivery
        )
        set(value) {
            // The three flags are written one after another, each through its own delegate, so a
            // reader that runs between these assignments can see some flags already updated and
            // others not.
            agreedImprovementDevelop = value.serviceImprovementDevelop
            agreedImprovementCustomize = value.serviceImprovementCustomize
            agreedNotificationDelivery = value.notificationDelivery
        }

    /**
     * These properties are declared after `agreedOptIn`, which is allowed because their delegate
     * fields are set during construction, before any accessor can run.
     */
    private var agreedImprovementDevelop: Boolean by agreedImprovementDevelopDelegate
    private var agreedImprovementCustomize: Boolean by agreedImprovementCustomizeDelegate
    private var agreedNotificationDelivery: Boolean by agreedNotificationDeliveryDelegate

    private val unreadNewsExistsDelegate =
        sharedPrefs.delegate(UnreadNewsExists)
    var unreadNewsExists: Boolean by unreadNewsExistsDelegate

    private val lastNewsUpdatedDateDelegate =
        sharedPrefs.delegate(LastNewsUpdatedDate)
    var lastNewsUpdatedDate: Instant? by lastNewsUpdatedDateDelegate

    private val firstSignInStatusDelegate =
        sharedPrefs.delegate(FirstSignInPreference)
    var firstSignInStatus: Boolean by firstSignInStatusDelegate

    private val isFtpSuspensionAlertNeverShowDelegate =
        sharedPrefs.delegate(IsFtpSuspensionNeverShowPreference)
    var isFtpSuspensionAlertNeverShow: Boolean by isFtpSuspensionAlertNeverShowDelegate

    private val firstLocationPermissionCheckDelegate =
        sharedPrefs.delegate(FirstLocationPermissionCheckPreference)
    var firstLocationPermissionCheck: Boolean by firstLocationPermissionCheckDelegate

    private val firstBluetoothScanPermissionCheckDelegate =
        sharedPrefs.delegate(FirstBluetoothScanPermissionCheckPreference)
    var firstBluetoothScanPermissionCheck: Boolean by firstBluetoothScanPermissionCheckDelegate

    private val needShowGuideServiceDelegate =
        sharedPrefs.delegate(NeedShowGuideServicePreference)
    var needShowGuideService: Boolean by needShowGuideServiceDelegate

    private val needShowGuideCloudBackupDelegate =
        sharedPrefs.delegate(NeedShowGuideCloudBackupPreference)
    var needShowGuideCloudBackup: Boolean by needShowGuideCloudBackupDelegate

    private val needShowGuideEfficientSelectionDelegate =
        sharedPrefs.delegate(NeedShowGuideEfficientSelectionPreference)
    var needShowGuideEfficientSelection: Boolean by needShowGuideEfficientSelectionDelegate

    private val needShowGuideEventViewDelegate =
        sharedPrefs.delegate(NeedShowGuideEventViewPreference)
    var needShowGuideEventView: Boolean by needShowGuideEventViewDelegate

    private val needShowGuideImportCameraRollDelegate =
        sharedPrefs.delegate(NeedShowGuideImportCameraRollPreference)
    var needShowGuideImportCameraRoll: Boolean by needShowGuideImportCameraRollDelegate

    private val needShowGuideFtpEntryDelegate =
        sharedPrefs.delegate(NeedShowGuideFtpEntryPreference)
    var needShowGuideFtpEntry: Boolean by needShowGuideFtpEntryDelegate

    private val currentPlanDelegate =
        sharedPrefs.delegate(CurrentPlanPreference)
    /**
     * Unlike `lastUserID`, this property is non-null, so a read always returns a Plan even if none
     * has been stored.
     */
    var currentPlan: Plan by currentPlanDelegate

    private val filterStateAllDelegate =
        sharedPrefs.delegate(FilterStateAllPreference)
    /**
     * The all and delivery filter states use separate delegates and keys, so changing one leaves
     * the other unchanged.
     */
    var filterStateAll: FilterState by filterStateAllDelegate

    private val filterStateDeliveryDelegate =
        sharedPrefs.delegate(FilterStateDeliveryPreference)
    var filterStateDelivery: FilterState by filterStateDeliveryDelegate

    private val lastIpAddressDelegate =
        sharedPrefs.delegate(LastIpAddressPreference)
    var lastIpAddress: String? by lastIpAddressDelegate

    private val firstFtpWifiFlagDelegate =
        sharedPrefs.delegate(FirstFtpWifiFlagPreference)
    var firstFtpWifiFlag: Boolean by firstFtpWifiFlagDelegate

    private val firstFtpTetheringFlagDelegate =
        sharedPrefs.delegate(FirstFtpTetheringFlagPreference)
    /**
     * The Wi-Fi and tethering flags above are independent entries: setting one leaves the other at
     * whatever value it already holds.
     */
    var firstFtpTetheringFlag: Boolean by firstFtpTetheringFlagDelegate
}
