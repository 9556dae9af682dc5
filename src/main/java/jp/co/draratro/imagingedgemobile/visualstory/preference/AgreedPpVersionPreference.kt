/*
 * Declares an integer preference stored under KEY_AGREED_PP_VERSION_AFTER_GDPR.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedPpVersionPreference : IntPreferenceDescription("KEY_AGREED_PP_VERSION_AFTER_GDPR")
