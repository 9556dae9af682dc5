package jp.co.draratro.imagingedgemobile.visualstory.preference

/**
 * Description of how preference of [T] should be encoded/decoded.
 */
interface PreferenceDescription<T> {
    val key: String
    val defaultValue: T
    /**
     * A null result leaves nothing stored, because putString with null removes the key.
     */
    fun encode(prefValue: T): String?
    fun decode(rawValue: String?): T
}
