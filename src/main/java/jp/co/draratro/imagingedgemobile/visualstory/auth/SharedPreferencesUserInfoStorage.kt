/*
 * Stores user info as strings in SharedPreferences, with one key per property. Setting null
 * removes the key, so the getter then returns null. uuid is generated on its first read and saved,
 * so every later read returns that same value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.auth

import android.content.SharedPreferences
import java.util.UUID
import net.draratro.imagingedge.UserID

class SharedPreferencesUserInfoStorage(private val preferences: SharedPreferences) :
    UserInfoStorage {

    override val uuid: String
        get() = preferences.getString(KEY_UUID, null)
            ?: put(KEY_UUID, UUID.randomUUID().toString())
                .let { preferences.getString(KEY_UUID, null)!! } // Always has value.

    override var userID: UserID?
        get() = preferences.getString(KEY_USER_ID, null)
            ?.let { UserID(it) }
        set(value) {
            put(KEY_USER_ID, value?.value)
        }

    override var email: String?
        get() {
            return preferences.getString(KEY_EMAIL, null)
        }
        set(value) {
            put(KEY_EMAIL, value)
        }

    override var region: String?
        get() = preferences.getString(KEY_REGION, null)
        set(value) {
            put(KEY_REGION, value)
        }

    /**
     * apply() writes to memory synchronously and to disk asynchronously, so this method never
     * blocks on I/O.
     */
    private fun put(key: String, value: String?) {
        if (value == null) {
            preferences.edit().also { it.remove(key) }.apply()
        } else {
            preferences.edit().also { it.putString(key, value) }.apply()
        }
    }

    companion object {
        private const val KEY_UUID = "UUID"
        private const val KEY_USER_ID = "USER_ID"
        private const val KEY_EMAIL = "EMAIL"
        private const val KEY_REGION = "REGION"
    }
}
