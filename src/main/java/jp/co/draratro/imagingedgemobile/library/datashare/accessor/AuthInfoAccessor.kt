/*
 * Keeps sign-in data in step between this app and partner apps listed in EnumImagingEdgeApps. Each
 * app holds a copy, read locally through SharedPreferenceUtil or remotely through a partner's
 * content provider. getAuthInfo finds the copy with the newest last_update_time among apps that
 * pass the account and partner checks, reads it, and then calls updateAuthInfo. updateAuthInfo
 * stamps the record with the current time and writes it to the local store and to every reachable
 * partner. Time values are stored as decimal strings, and -1 means a time is missing or
 * unreadable.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.accessor

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps
import jp.co.draratro.imagingedgemobile.library.datashare.pojo.AuthInfoHolder
import jp.co.draratro.imagingedgemobile.library.datashare.util.Consts
import jp.co.draratro.imagingedgemobile.library.datashare.util.SharedPreferenceUtil

class AuthInfoAccessor(appContext: Context) : AbstractContentProviderAccessor(appContext) {

    companion object {
        private const val TAG = "AuthInfoAccessor"
    }

    /**
     * Example: if partner B reports last_update_time 500 and every other app reports 300 or -1,
     * B's record is read through its provider. If no app reports a time above -1, the local record
     * is used.
     */
    fun getAuthInfo(appInfo: EnumImagingEdgeApps): AuthInfoHolder {
        val latestUpdateApp = getLatestUpdateInfo(appInfo)
        val authInfoHolder = if (latestUpdateApp == appInfo) {
            getMyAuthInfo()
        } else {
            getPartnerAuthInfo(latestUpdateApp)
        }
        // A record whose lastUpdateTime is -1 was never saved, so it is not copied anywhere.
        // Otherwise the chosen copy is written back to every app, including this one, so all
        // copies hold the same data.
        if (authInfoHolder.lastUpdateTime > -1) {
            updateAuthInfo(appInfo, authInfoHolder)
        }
        return authInfoHolder
    }

    fun updateAuthInfo(appInfo: EnumImagingEdgeApps, holder: AuthInfoHolder) {
        // The check compares the holder with the newest validity time held by any partner.
        // Example: if a partner holds 2000 and the holder has 1000, nothing is written, not even
        // locally. Equal times pass.
        if (getAccessTokenLastValidityTime() > holder.accessTokenLastValidityTime) {
            Log.e(TAG, "This is old data")
            return
        }

        val currentTime = System.currentTimeMillis()
        for (app in EnumImagingEdgeApps.values()) {
            if (!app.isAccountAvailable) {
                continue
            }
            val uri = app.contentProviderUri
            // The calling app is matched by appName. Its copy goes to SharedPreferences, not to a
            // provider, and no partner check is made for it.
            if (app.appName == appInfo.appName) {
                holder.lastUpdateTime = currentTime
                saveMyAuthInfo(holder)
                continue
            }
            if (!mPartnerChecker.isPartner(mAppContext, app.packageName)) {
                Log.d(TAG, "This app is not partner")
                continue
            }
            Log.d(TAG, "This is partner")
            Log.d(TAG, "uri = $uri")

            // Check whether it can access.
            val cursor =
                query(uri, Consts.AUTH_INFO_CURSOR_MAP.keys.toTypedArray())
            // A null cursor means the provider could not be queried, so no update is sent to that
            // app.
            if (cursor == null) {
                continue
            } else {
                cursor.close()
            }
            // Every copy written in this loop gets the same currentTime, so the next getAuthInfo
            // finds equal stamps on all of them.
            holder.lastUpdateTime = currentTime
            val contentValues = createContentValue(holder)
            // A null selection and null arguments leave it to the provider to decide which rows
            // change. The returned row count is not checked.
            mAppContext.contentResolver.update(uri, contentValues, null, null)
        }
        Log.d(TAG, "update auth info completed!")
    }

    /**
     * Delete auth info
     *
     * @param appInfo EnumImagingEdgeApps
     */
    fun deleteAuthInfo(appInfo: EnumImagingEdgeApps) {
        // The current record is fetched first, which also syncs it to every app. Only the token
        // and user fields are blanked, and the time fields are kept. The blanks are empty strings,
        // not null, so saveMyAuthInfo and createContentValue write them out and do not skip them.
        // If any partner holds a newer validity time than the fetched record, the guard in
        // updateAuthInfo leaves every copy unchanged.
        val authInfoHolder = getAuthInfo(appInfo)
        authInfoHolder.accessToken = ""
        authInfoHolder.accessTokenTTL = ""
        authInfoHolder.refreshToken = ""
        authInfoHolder.refreshTokenTTL = ""
        authInfoHolder.userId = ""
        authInfoHolder.userAccount = ""
        updateAuthInfo(appInfo, authInfoHolder)
    }

    /**
     * Gives the largest access_token_last_validity_time across available partners, or -1 if none
     * can be read.
     */
    private fun getAccessTokenLastValidityTime(): Long {
        var latestTime: Long = -1
        for (appInfo in EnumImagingEdgeApps.values()) {
            if (!appInfo.isAccountAvailable) {
                continue
            }
            val uri = appInfo.contentProviderUri
            if (!mPartnerChecker.isPartner(mAppContext, appInfo.packageName)) {
                Log.d(TAG, "This app is not partner")
                continue
            }
            Log.d(TAG, "This is partner")
            Log.d(TAG, "uri = $uri")
            val lastUpdateTime = getLastValidityTime(uri)
            if (latestTime < lastUpdateTime) {
                latestTime = lastUpdateTime
            }
        }
        return latestTime
    }

    private fun getLatestUpdateInfo(myAppInfo: EnumImagingEdgeApps): EnumImagingEdgeApps {
        // The callback passes on only the app chosen by getLatestUpdate.
        return getLatestUpdate(myAppInfo) { appInfo, _ -> appInfo }
    }

    private fun getLatestUpdateTime(myAppInfo: EnumImagingEdgeApps): Long {
        // The same scan is made, but this one returns the winning timestamp instead of the app.
        return getLatestUpdate(myAppInfo) { _, temp -> temp }
    }

    /**
     * The comparison is strict, so on a tie the app that comes first in enum order wins. Example:
     * A=-1, B=300, C=300 gives B. If every time is -1, the result is myAppInfo with -1.
     */
    private fun <T> getLatestUpdate(myAppInfo: EnumImagingEdgeApps, callback: (EnumImagingEdgeApps, Long) -> T): T {
        var latestTime: Long = -1
        var latestApp: EnumImagingEdgeApps = myAppInfo
        for (appInfo in EnumImagingEdgeApps.values()) {
            if (!appInfo.isAccountAvailable) {
                continue
            }
            val uri: Uri = appInfo.contentProviderUri
            if (!mPartnerChecker.isPartner(mAppContext, appInfo.packageName)) {
                Log.d(TAG, "This app is not partner")
                continue
            }
            Log.d(TAG, "This is partner")
            Log.d(TAG, "uri = $uri")
            val lastUpdateTime = getLastUpdateTime(uri)
            if (latestTime < lastUpdateTime) {
                latestTime = lastUpdateTime
                latestApp = appInfo
            }
        }
        return callback(latestApp, latestTime)
    }

    private fun getLastUpdateTime(uri: Uri): Long {
        val LAST_UPDATE_TIME = "last_update_time"
        return getTimeData(uri, LAST_UPDATE_TIME)
    }

    private fun getLastValidityTime(uri: Uri): Long {
        val ACCESS_TOKEN_LAST_VALIDITY_TIME = "access_token_last_validity_time"
        return getTimeData(uri, ACCESS_TOKEN_LAST_VALIDITY_TIME)
    }

    /**
     * All of these give -1: an unreachable provider, a missing column, a null value or a
     * non-numeric string. The cursor is closed on every path.
     */
    private fun getTimeData(uri: Uri, key: String): Long {
        val cursor: Cursor = query(uri, arrayOf(key)) ?: return -1
        cursor.use {
            val columnIndex: Int = cursor.getColumnIndex(key)
            Log.d(TAG, "columnIndex = $columnIndex")
            if (columnIndex < 0) {
                Log.e(TAG, "This column is not found")
                return -1
            }
            val lastUpdateTime: Long =
                try {
                    val updateTime: String? = cursor.getString(columnIndex)
                    updateTime?.toLong() ?: -1
                } catch (e: NumberFormatException) {
                    Log.e(TAG, e.message)
                    -1
                }
            return lastUpdateTime
        }
    }

    /**
     * Null string fields are skipped, so the stored value stays as it was. The three time fields
     * are always written, even when they are -1.
     */
    private fun saveMyAuthInfo(authInfoHolder: AuthInfoHolder) {
        val shared1 = SharedPreferenceUtil(mAppContext)
        authInfoHolder.accessToken?.let { shared1.put("ACCESS_TOKEN", it) }
        authInfoHolder.accessTokenTTL?.let { shared1.put("ACCESS_TOKEN_TTL", it) }
        authInfoHolder.refreshToken?.let { shared1.put("REFRESH_TOKEN", it) }
        authInfoHolder.refreshTokenTTL?.let { shared1.put("REFRESH_TOKEN_TTL", it) }
        shared1.put("ACCESS_TOKEN_LAST_VALIDITY_TIME", authInfoHolder.accessTokenLastValidityTime.toString())
        shared1.put("SIGN_IN_LAST_SKIP_TIME", authInfoHolder.signInLastSkipTime.toString())
        shared1.put("LAST_UPDATE_TIME", authInfoHolder.lastUpdateTime.toString())
        authInfoHolder.userId?.let { shared1.put("USER_ID", it) }
        authInfoHolder.userAccount?.let { shared1.put("USER_ACCOUNT", it) }
    }

    /**
     * This follows the same null-skipping rules as saveMyAuthInfo, but uses the lower-case column
     * names that the provider queries read.
     */
    private fun createContentValue(authInfoHolder: AuthInfoHolder): ContentValues {
        val values = ContentValues()
        authInfoHolder.accessToken?.let { values.put("access_token", it) }
        authInfoHolder.accessTokenTTL?.let { values.put("access_token_ttl", it) }
        authInfoHolder.refreshToken?.let { values.put("refresh_token", it) }
        authInfoHolder.refreshTokenTTL?.let { values.put("refresh_token_ttl", it) }
        values.put("access_token_last_validity_time", authInfoHolder.accessTokenLastValidityTime.toString())
        values.put("sign_in_last_skip_time", authInfoHolder.signInLastSkipTime.toString())
        values.put("last_update_time", authInfoHolder.lastUpdateTime.toString())
        authInfoHolder.userId?.let { values.put("user_id", it) }
        authInfoHolder.userAccount?.let { values.put("user_account", it) }
        return values
    }

    /**
     * Missing strings become "", so a local read never gives null text fields. The time fields
     * fall back to -1 as noted below.
     */
    private fun getMyAuthInfo(): AuthInfoHolder {
        val sharedPreferenceHolder = AuthInfoHolder()
        val shared = SharedPreferenceUtil(mAppContext)
        sharedPreferenceHolder.accessToken = shared["ACCESS_TOKEN"] ?: ""
        sharedPreferenceHolder.accessTokenTTL = shared["ACCESS_TOKEN_TTL"] ?: ""
        sharedPreferenceHolder.refreshToken = shared["REFRESH_TOKEN"] ?: ""
        sharedPreferenceHolder.refreshTokenTTL = shared["REFRESH_TOKEN_TTL"] ?: ""
        // An absent or non-numeric value gives -1, the same "unknown" value that getTimeData uses.
        sharedPreferenceHolder.accessTokenLastValidityTime =
            shared["ACCESS_TOKEN_LAST_VALIDITY_TIME"]?.toLongOrNull() ?: -1
        sharedPreferenceHolder.signInLastSkipTime = shared["SIGN_IN_LAST_SKIP_TIME"]?.toLongOrNull() ?: -1
        // A missing LAST_UPDATE_TIME gives -1, and getAuthInfo then skips the write-back.
        sharedPreferenceHolder.lastUpdateTime = shared["LAST_UPDATE_TIME"]?.toLongOrNull() ?: -1
        sharedPreferenceHolder.userId = shared["USER_ID"] ?: ""
        sharedPreferenceHolder.userAccount = shared["USER_ACCOUNT"] ?: ""
        return sharedPreferenceHolder
    }

    private fun getPartnerAuthInfo(myAppInfo: EnumImagingEdgeApps): AuthInfoHolder {
        val uri = myAppInfo.contentProviderUri
        // If the provider cannot be queried, the local record is returned instead.
        val cursor = query(uri, Consts.AUTH_INFO_CURSOR_MAP.keys.toTypedArray()) ?: return getMyAuthInfo()
        cursor.use {
            val authInfoHolder = AuthInfoHolder()
            for ((key, value) in Consts.AUTH_INFO_CURSOR_MAP) {
                val index = cursor.getColumnIndex(key)
                // If any expected column is missing, the whole partner read is dropped for the
                // local record, so a partly filled holder is never returned.
                if (index < 0) return getMyAuthInfo()
                // Unlike the local read, a null column value is stored as null. The save paths
                // then skip that field instead of blanking it.
                val s = cursor.getString(index)
                // Fields are matched by the map's value names. A value not listed here is read but
                // ignored.
                when (value) {
                    "ACCESS_TOKEN" -> authInfoHolder.accessToken = s
                    "ACCESS_TOKEN_TTL" -> authInfoHolder.accessTokenTTL = s
                    "REFRESH_TOKEN" -> authInfoHolder.refreshToken = s
                    "REFRESH_TOKEN_TTL" -> authInfoHolder.refreshTokenTTL = s
                    "ACCESS_TOKEN_LAST_VALIDITY_TIME" -> authInfoHolder.accessTokenLastValidityTime = s?.toLongOrNull() ?: -1
                    "SIGN_IN_LAST_SKIP_TIME" -> authInfoHolder.signInLastSkipTime = s?.toLongOrNull() ?: -1
                    "LAST_UPDATE_TIME" -> authInfoHolder.lastUpdateTime = s?.toLongOrNull() ?: -1
                    "USER_ID" -> authInfoHolder.userId = s
                    "USER_ACCOUNT" -> authInfoHolder.userAccount = s
                }
            }
            return authInfoHolder
        }
    }

}
