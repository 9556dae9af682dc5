/*
 * Contract for user info kept by the library-backed or preferences-backed stores.
 */
package jp.co.draratro.imagingedgemobile.visualstory.auth

import net.draratro.imagingedge.UserID

interface UserInfoStorage {
    var userID: UserID?
    var email: String?
    val uuid: String
    var region: String?
}
