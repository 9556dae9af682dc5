/*
 * Stores the FTP port as an integer, defaulting to 60252 and refusing writes outside 49152 to
 * 65535.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FtpPortPreference : IntPreferenceDescription(
    key = "KEY_FTP_PORT",
    defaultValue = 60252
) {
    val PORT_RANGE = 49152..65535
    override fun encode(prefValue: Int?): String? {
        // Null is rejected as well; require throws IllegalArgumentException.
        require(prefValue in PORT_RANGE) {
            "FTP port must be in range $PORT_RANGE"
        }
        return super.encode(prefValue)
    }
}
