/*
 * Stores the FTP password as a string, checking its length before each write; the default comes
 * from generateRandomPassword, called once when the object initializes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.generateRandomPassword

object FtpPasswordPreference : StringPreferenceDescription(
    key = "KEY_FTP_PASSWORD",
    defaultValue = generateRandomPassword()
) {
    val LENGTH_RANGE = 1..50
    override fun encode(prefValue: String?): String? {
        // Null fails too, since its length is not in range.
        require(prefValue?.length in LENGTH_RANGE) {
            "FTP password length must be in range $LENGTH_RANGE"
        }
        return super.encode(prefValue)
    }
}
