/*
 * Declares an integer preference stored under the agreed EULA version key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedEulaVersionPreference : IntPreferenceDescription("KEY_AGREED_EULA_VERSION")
