/*
 * Keeps the token set in the auth record of the shared data library. set reads the record, writes
 * both tokens and their expiry instants as epoch-millisecond strings, stamps both timestamps with
 * the current time and writes the record back. get reverses this. It returns null when any field
 * is missing, when either token is blank, or when an expiry is not a number. clear blanks all four
 * fields using the same read-modify-write steps, so get afterwards returns null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.auth

import java.time.Instant
import jp.co.draratro.imagingedgemobile.library.datashare.ImagingEdgeAppsLibrary
import jp.co.draratro.imagingedgemobile.visualstory.logger
import net.draratro.imagingedge.AccessToken
import net.draratro.imagingedge.AccessTokenSet
import net.draratro.imagingedge.AccessTokenStorage
import net.draratro.imagingedge.RefreshToken

class ImagingEdgeSharedAccessTokenStorage(private val ieAppsLibrary: ImagingEdgeAppsLibrary) :
    AccessTokenStorage {

    override suspend fun set(tokenSet: AccessTokenSet) {
        val authInfo = ieAppsLibrary.getAuthInfo()
        authInfo.accessToken = tokenSet.accessToken.value
        // Example: an expiry of 1970-01-01T00:00:01Z is stored as the string "1000", which get
        // parses back with toLong.
        authInfo.accessTokenTTL = tokenSet.accessTokenTTL.toEpochMilli().toString()
        authInfo.refreshToken = tokenSet.refreshToken.value
        authInfo.refreshTokenTTL = tokenSet.refreshTokenTTL.toEpochMilli().toString()

        authInfo.lastUpdateTime = Instant.now().toEpochMilli()
        // Each timestamp takes its own now() call, so the two values can differ by a millisecond.
        authInfo.accessTokenLastValidityTime = Instant.now().toEpochMilli()

        // The whole record is written back, so fields this method does not touch keep the values
        // just read.
        ieAppsLibrary.updateAuthInfo(authInfo)
    }

    override suspend fun get(): AccessTokenSet? {
        val authInfo = ieAppsLibrary.getAuthInfo()
        val accessTokenStr = authInfo.accessToken ?: return null
        val accessTokenTTL = authInfo.accessTokenTTL ?: return null
        val refreshTokenStr = authInfo.refreshToken ?: return null
        val refreshTokenTTL = authInfo.refreshTokenTTL ?: return null

        // Blank tokens mean the stored tokens were cleared
        if (accessTokenStr.isBlank() || refreshTokenStr.isBlank()) return null

        // toLong throws NumberFormatException on non-numeric text, such as an empty expiry next to
        // non-blank tokens; that case reads as no stored tokens.
        return try {
            AccessTokenSet(
                accessToken = AccessToken(accessTokenStr),
                accessTokenTTL = Instant.ofEpochMilli(accessTokenTTL.toLong()),
                refreshToken = RefreshToken(refreshTokenStr),
                refreshTokenTTL = Instant.ofEpochMilli(refreshTokenTTL.toLong())
            )
        } catch (e: NumberFormatException) {
            logger.warn("Failed to parse token TTL from DataShareLibrary. ", e)
            null
        }
    }

    override suspend fun clear() {
        val authInfo = ieAppsLibrary.getAuthInfo()
        // Empty strings are written instead of nulls, and get treats blank tokens as cleared.
        authInfo.accessToken = ""
        authInfo.accessTokenTTL = ""
        authInfo.refreshToken = ""
        authInfo.refreshTokenTTL = ""

        authInfo.lastUpdateTime = Instant.now().toEpochMilli()
        authInfo.accessTokenLastValidityTime = Instant.now().toEpochMilli()

        ieAppsLibrary.updateAuthInfo(authInfo)
    }
}
