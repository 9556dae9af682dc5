/*
 * Stores the FTP username as plain text, defaulting to "user", and refuses any write whose length
 * falls outside 1 to 50 characters.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FtpUsernamePreference : StringPreferenceDescription("KEY_FTP_USERNAME", "user") {
    val LENGTH_RANGE = 1..50

    override fun encode(prefValue: String?): String? {
        // A null value fails too, because its length is null and so not in the range; failure
        // throws IllegalArgumentException before anything is encoded.
        require(prefValue?.length in LENGTH_RANGE) {
            "FTP username length must be in range $LENGTH_RANGE"
        }
        return super.encode(prefValue)
    }
}
