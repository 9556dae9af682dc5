/*
 * Declares a string preference stored under the agreed EULA region key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedEulaRegionPreference : StringPreferenceDescription("KEY_AGREED_EULA_REGION")
