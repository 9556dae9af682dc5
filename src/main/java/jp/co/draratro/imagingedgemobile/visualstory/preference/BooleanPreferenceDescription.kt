/*
 * Base for boolean preferences stored as their toString text, defaulting to false.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

abstract class BooleanPreferenceDescription(
        override val key: String,
        override val defaultValue: Boolean = false
) : PreferenceDescription<Boolean> {
    override fun encode(prefValue: Boolean): String? = prefValue.toString()
    /**
     * Null, or any text other than a case-insensitive "true", decodes as false, even when a
     * subclass declares true as the default.
     */
    override fun decode(rawValue: String?): Boolean = rawValue.toBoolean()
}
