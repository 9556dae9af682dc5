package jp.co.draratro.imagingedgemobile.visualstory.preference

/**
 * SharedPreference in the case of need to show guides about camera roll importing
 */
internal object NeedShowGuideImportCameraRollPreference: BooleanPreferenceDescription("KEY_NEED_SHOW_GUIDE_IMPORT_CAMERA_ROLL", true)
