package jp.co.draratro.imagingedgemobile.visualstory.preference

/**
 * SharedPreference in the case of need to show guides when use efficient selection
 */
internal object NeedShowGuideEfficientSelectionPreference: BooleanPreferenceDescription("KEY_NEED_SHOW_GUIDE_EFFICIENT_SELECTION", true)
