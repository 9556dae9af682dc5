/*
 * Base for integer preferences, stored as decimal text.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

/**
 * Adapter for [Int].
 */
abstract class IntPreferenceDescription(
    override val key: String,
    override val defaultValue: Int? = null
) : PreferenceDescription<Int?> {
    override fun encode(prefValue: Int?) = prefValue?.toString()
    /**
     * Null stays null, but stored text that is not a number throws NumberFormatException.
     */
    override fun decode(rawValue: String?) = rawValue?.toInt()
}
