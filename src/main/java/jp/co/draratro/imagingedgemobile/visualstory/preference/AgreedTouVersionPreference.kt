/*
 * Declares an integer preference stored under the agreed TOU version key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedTouVersionPreference : IntPreferenceDescription("KEY_AGREED_TOU_VERSION")
