/*
 * Persists the last user ID as its string value; a null ID encodes to null and an absent entry
 * decodes back to null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import net.draratro.imagingedge.UserID

internal object UserIDPreference : PreferenceDescription<UserID?> {
    override val defaultValue: UserID?
        get() = null
    override val key: String
        get() = "KEY_LAST_USER_ID"

    override fun encode(prefValue: UserID?)
            = prefValue?.value

    override fun decode(rawValue: String?)
            = rawValue?.let { UserID(it) }
}
