/*
 * Declares a string preference stored under the agreed PP region key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedPpRegionPreference : StringPreferenceDescription("KEY_AGREED_PP_REGION", "")
