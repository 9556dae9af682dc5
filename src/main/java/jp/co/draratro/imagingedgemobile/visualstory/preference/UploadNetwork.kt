/*
 * Upload network choice, each constant carrying the text that is stored in preferences.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import java.io.Serializable

enum class UploadNetwork(val value: String) : Serializable {
    ALWAYS("always"),
    WIFI_ONLY("wifi_only");

    companion object {
        /**
         * Returns null when no constant's text matches exactly, for example "wifi".
         */
        fun from(value: String): UploadNetwork? {
            return values().find { it.value == value }
        }
    }
}
