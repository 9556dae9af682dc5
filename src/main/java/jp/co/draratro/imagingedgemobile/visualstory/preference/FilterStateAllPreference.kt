/*
 * Stores one filter state under its own key, JSON-coded.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FilterStateAllPreference : FilterStateDescription() {
    override val key: String = "KEY_FILTER_STATE_ALL"
}
