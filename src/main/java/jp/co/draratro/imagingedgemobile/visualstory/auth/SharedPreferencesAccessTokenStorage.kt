package jp.co.draratro.imagingedgemobile.visualstory.auth

import android.content.SharedPreferences
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.draratro.imagingedge.AccessTokenSet
import net.draratro.imagingedge.AccessTokenStorage

/**
 * Keeps the token set in the app's own preferences, as JSON encrypted with the Keystore key of
 * cipher.
 */
class SharedPreferencesAccessTokenStorage(
    private val preferences: SharedPreferences,
    private val cipher: KeyStoreCipher
) : AccessTokenStorage {

    override suspend fun get(): AccessTokenSet? {
        val encrypted = preferences.getString(KEY_TOKEN_SET, null) ?: return null
        // A value that no longer decrypts or parses (e.g. the key was renewed) counts as no token.
        return try {
            Json.decodeFromString<AccessTokenSet>(cipher.decrypt(encrypted))
        } catch (e: SerializationException) {
            logger.warn("Failed to read the stored token set. ", e)
            null
        } catch (e: java.security.GeneralSecurityException) {
            logger.warn("Failed to decrypt the stored token set. ", e)
            null
        }
    }

    override suspend fun set(tokenSet: AccessTokenSet) {
        preferences.edit().putString(KEY_TOKEN_SET, cipher.encrypt(Json.encodeToString(tokenSet))).apply()
    }

    override suspend fun clear() {
        preferences.edit().remove(KEY_TOKEN_SET).apply()
    }

    companion object {
        private const val KEY_TOKEN_SET = "ACCESS_TOKEN_SET"
    }
}
