/*
 * Serves stored preference values to other apps. Both query and update first check that the caller
 * package passes PartnerChecker.isPartner, and throw SecurityException if it does not. query
 * builds one MatrixCursor row from the requested columns, reading each value from
 * SharedPreferenceUtil through the key maps in Consts. update writes incoming string values back
 * through the same maps. getType, insert and delete do nothing.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log

import jp.co.draratro.imagingedgemobile.library.datashare.PartnerChecker
import jp.co.draratro.imagingedgemobile.library.datashare.util.Consts
import jp.co.draratro.imagingedgemobile.library.datashare.util.SharedPreferenceUtil

class ImagingEdgeAppsContentProvider : ContentProvider() {
    companion object {
        private val TAG = "ImagingEdgeAppsContentProvider"

        /**
         * One checker kept in the companion object, shared by every instance of the provider.
         */
        private val sPartnerChecker: PartnerChecker = PartnerChecker()
    }

    override fun onCreate(): Boolean {

        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Log.d(TAG, "uri = $uri")

        // If there is no application context, query returns null before the partner check runs.
        val appContext: Context = appContext ?: return null

        // The check comes before any preference is read, so a rejected caller gets the
        // SecurityException and no data.
        partnerCheck(appContext)

        return query(projection, appContext)
    }

    override fun getType(uri: Uri): String? {

        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {

        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {

        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        Log.d(TAG, "uri = $uri")

        // As in query, a missing context returns 0 and the caller is not checked.
        val appContext: Context = appContext ?: return 0

        partnerCheck(appContext)

        return update(values, appContext)
    }

    private fun query(projection: Array<String>?, appContext: Context): Cursor? {
        val projectionExists = projection ?: run {
            Log.e(TAG, "projection == null")
            return null
        }
        val cursor = MatrixCursor(projectionExists)
        if (cursor.count != 0) {
            Log.e(TAG, "cursor.getCount() != 0")
            return cursor
        }

        val sp = SharedPreferenceUtil(appContext)
        val columnValue = mutableListOf<Any?>()

        // Values are added in projection order, and CURSOR_MAP is tried before
        // AUTH_INFO_CURSOR_MAP. For example, the projection [known column, "foo"] gives [stored
        // value, null].
        for (column in projectionExists) {
            when {
                Consts.CURSOR_MAP.containsKey(column) -> {
                    // `saving_path` is always reported as empty.
                    if (column == "saving_path") {
                        columnValue.add("")
                        continue
                    }

                    columnValue.add(sp[Consts.CURSOR_MAP[column]])
                }
                Consts.AUTH_INFO_CURSOR_MAP.containsKey(column) -> columnValue.add(sp[Consts.AUTH_INFO_CURSOR_MAP[column]])
                else -> columnValue.add(null)
            }
        }

        // A single row is added even when no column matched.
        cursor.addRow(columnValue)

        return cursor
    }

    private fun update(values: ContentValues?, appContext: Context): Int {
        if (values == null) {
            Log.e(TAG, "values == null")
            return 0
        }

        var count = 0
        val sp = SharedPreferenceUtil(appContext)

        // Only keys found in one of the maps, with a non-null string value, are written. Unknown
        // keys and null values are skipped without error. getAsString turns a non-string value
        // such as 5 into "5".
        for (key in values.keySet()) {
            if (Consts.CURSOR_MAP.containsKey(key) && values.getAsString(key) != null) {
                sp.put(Consts.CURSOR_MAP[key], values.getAsString(key))
                count++
            } else if (Consts.AUTH_INFO_CURSOR_MAP.containsKey(key) && values.getAsString(key) != null) {
                sp.put(Consts.AUTH_INFO_CURSOR_MAP[key], values.getAsString(key))
                count++
            }
        }

        Log.d(TAG, "update completed!")

        // Counts the keys actually written, so {mapped key, unknown key} returns 1.
        return count
    }

    /**
     * Returns null, after logging, when either the provider's context or its application context
     * is missing. Callers then return their empty result.
     */
    private val appContext: Context?
        get() {
            val context = context ?: run {
                Log.e(TAG, "context == null")
                return null
            }

            val appContext = context.applicationContext ?: run {
                Log.e(TAG, "appContext == null")
                return null
            }

            return appContext
        }

    /**
     * The caller package comes from the checker, given this provider. The SecurityException it
     * throws carries no message.
     */
    private fun partnerCheck(appContext: Context) {
        val pkg = sPartnerChecker.getCallerPackage(this)
        if (!sPartnerChecker.isPartner(appContext, pkg)) {
            Log.d(TAG, "is not Partner.")
            throw SecurityException()
        }
    }
}
