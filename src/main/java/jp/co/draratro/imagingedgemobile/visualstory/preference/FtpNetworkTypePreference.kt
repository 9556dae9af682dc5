/*
 * Stores the FTP network kind as its text value, defaulting to WIFI; decoding goes through
 * FtpNetworkType.from, so unknown text yields null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FtpNetworkTypePreference : PreferenceDescription<FtpNetworkType?> {
    override fun encode(prefValue: FtpNetworkType?): String = prefValue!!.value
    override fun decode(rawValue: String?): FtpNetworkType? = FtpNetworkType.from(rawValue!!)
    override val key: String = "KEY_FTP_CONNECTION"
    override val defaultValue: FtpNetworkType? = FtpNetworkType.WIFI
}
