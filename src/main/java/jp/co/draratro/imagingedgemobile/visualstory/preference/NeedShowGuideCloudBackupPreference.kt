/*
 * Boolean flag for showing the cloud backup guide, true until cleared.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

internal object NeedShowGuideCloudBackupPreference: BooleanPreferenceDescription("KEY_NEED_SHOW_GUIDE_CLOUD_BACKUP", true)
