/*
 * Boolean flag for showing the event view guide, true until cleared.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

internal object NeedShowGuideEventViewPreference: BooleanPreferenceDescription("KEY_NEED_SHOW_GUIDE_EVENT_VIEW", true)
