/*
 * Boolean flag under its own key, starting true when nothing is stored.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FirstFtpWifiFlagPreference : BooleanPreferenceDescription(
    key = "KEY_FTP_WIFI_FLAG",
    defaultValue = true
)
