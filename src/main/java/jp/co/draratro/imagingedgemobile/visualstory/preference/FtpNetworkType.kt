/*
 * Lists two FTP network kinds, each with a stored text value, and maps each to the server
 * library's network type.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import java.io.Serializable

import net.draratro.imagingedge.ftpserver.NetworkType

enum class FtpNetworkType(val value: String): Serializable {
    WIFI("wifi"),
    TETHERING("tethering"),
    ;

    fun toNetworkType(): NetworkType = when (this) {
        WIFI -> NetworkType.WIFI
        TETHERING -> NetworkType.TETHERING
    }

    companion object {
        /**
         * Unknown text gives null instead of throwing.
         */
        fun from(value: String): FtpNetworkType? = values().firstOrNull { it.value == value }
    }
}
