/*
 * Keeps a separate filter state, JSON-coded alike, under another key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FilterStateDeliveryPreference : FilterStateDescription() {
    override val key: String = "KEY_FILTER_STATE_DELIVERY"
}
