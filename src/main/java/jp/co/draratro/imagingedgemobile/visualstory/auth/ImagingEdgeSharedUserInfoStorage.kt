/*
 * Maps user ID and email onto the shared auth record, and uuid and region onto the library's own
 * properties. A blank stored value reads as null, and writing null stores an empty string, so null
 * survives a round trip. Each setter fetches the whole record, changes one field and writes it all
 * back.
 */
package jp.co.draratro.imagingedgemobile.visualstory.auth

import jp.co.draratro.imagingedgemobile.library.datashare.ImagingEdgeAppsLibrary
import net.draratro.imagingedge.UserID

class ImagingEdgeSharedUserInfoStorage(private val ieAppsLibrary: ImagingEdgeAppsLibrary) :
    UserInfoStorage {

    override var userID: UserID?
        get() = ieAppsLibrary.getAuthInfo().userId
            ?.takeIf(String::isNotBlank)
            ?.let { UserID(it) }
        set(value) {
            val authInfo = ieAppsLibrary.getAuthInfo().apply {
                userId = value?.value ?: ""
            }
            ieAppsLibrary.updateAuthInfo(authInfo)
        }

    override var email: String?
        get() = ieAppsLibrary.getAuthInfo().userAccount
            ?.takeIf(String::isNotBlank)
        set(value) {
            val authInfo = ieAppsLibrary.getAuthInfo().apply {
                userAccount = value ?: ""
            }
            ieAppsLibrary.updateAuthInfo(authInfo)
        }

    override val uuid: String
        get() = ieAppsLibrary.uuid

    override var region: String?
        get() = ieAppsLibrary.userSelectedRegion
        set(value) {
            // Region is passed through as is, with no blank-to-null mapping.
            ieAppsLibrary.userSelectedRegion = value
        }
}
