/*
 * Boolean flag, true by default, kept under its own storage key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FirstFtpTetheringFlagPreference : BooleanPreferenceDescription(
    key = "KEY_FIRST_FTP_TETHERING_FLAG",
    defaultValue = true
)
