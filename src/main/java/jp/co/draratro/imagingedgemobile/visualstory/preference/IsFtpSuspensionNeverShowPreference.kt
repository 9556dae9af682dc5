/*
 * Boolean flag under its own key, false until set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

internal object IsFtpSuspensionNeverShowPreference: BooleanPreferenceDescription("KEY_IS_FTP_SUSPENSION_NEVER_SHOW", false)
