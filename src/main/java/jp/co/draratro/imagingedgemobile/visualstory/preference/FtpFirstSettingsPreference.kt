/*
 * Boolean flag under its own key, reading true until changed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FtpFirstSettingsPreference : BooleanPreferenceDescription(
    key = "KEY_FTP_FIRST_SETTINGS",
    defaultValue = true,
)
