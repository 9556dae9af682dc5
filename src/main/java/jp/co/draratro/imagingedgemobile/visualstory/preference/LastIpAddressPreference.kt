/*
 * Keeps the last IP address as plain text under its own key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

internal object LastIpAddressPreference : StringPreferenceDescription("KEY_LAST_IP_ADDRESS", "")
