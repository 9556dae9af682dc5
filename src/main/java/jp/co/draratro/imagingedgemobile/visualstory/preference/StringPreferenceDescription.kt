/*
 * Base for string preferences, which are stored and read back unchanged, null included.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

/**
 * Adapter for [String].
 */
abstract class StringPreferenceDescription(
    override val key: String,
    override val defaultValue: String? = null
) : PreferenceDescription<String?> {
    override fun encode(prefValue: String?) = prefValue
    override fun decode(rawValue: String?) = rawValue
}
