/*
 * Resolves one identifier shared across partner apps in three tiers. It first uses the value
 * stored locally under "UUID", then the "uuid" column of each partner app's content provider, then
 * a new random UUID. A value found in a provider, or newly created, is written back under "UUID".
 * Later calls therefore return at the first tier without touching other apps.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.accessor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps;
import jp.co.draratro.imagingedgemobile.library.datashare.util.SharedPreferenceUtil;

/**
 * UuidAccessor
 *
 * Access to {@link android.content.ContentProvider} of UUID.
 *
 */
public class UuidAccessor extends AbstractContentProviderAccessor {
    private static final String TAG = UuidAccessor.class.getSimpleName();

    public UuidAccessor(Context context) {
        super(context);
    }

    /**
     * get UUID
     *
     * 1. Searching for UUID in the Library.
     * 2. Searching for UUID in the {@link android.content.ContentProvider} of each application.
     * 3. Issuing UUID if UUID not obtained
     *
     * A UUID found in step 2 or issued in step 3 is stored in the Library.
     *
     * @return UUID
     */
    public String getUuid() {
        Log.d(TAG, "getUuid is called");
        String uuid_in_my = new SharedPreferenceUtil(mAppContext).get("UUID");
        if (!TextUtils.isEmpty(uuid_in_my)) {
            Log.d(TAG, "Uuid is found in my library");
            return uuid_in_my;
        }

        final String column = "uuid";
        // Apps are tried in enum declaration order and the first non-empty value wins, so if
        // partners hold different UUIDs the earliest listed one is adopted.
        for (EnumImagingEdgeApps appInfo : EnumImagingEdgeApps.values()) {
            Uri uri = appInfo.getContentProviderUri();
            if (!mPartnerChecker.isPartner(mAppContext, appInfo.getPackageName())) {
                Log.d(TAG, "This app is not partner");
                continue;
            }
            Log.d(TAG, "This is partner");

            Log.d(TAG, "uri = " + uri.toString());
            // query has already moved the cursor to its first row, so getString reads that row
            // directly; a null result covers missing, empty and failing providers alike.
            Cursor cursor = query(uri, new String[] { column });
            if (cursor == null) {
                Log.e(TAG, "cursor == null");
                continue;
            }

            int columnIndex = cursor.getColumnIndex(column);
            Log.d(TAG, "columnIndex = " + columnIndex);
            if (columnIndex < 0) {
                Log.e(TAG, "This column is not found");
                cursor.close();
                continue;
            }

            final String uuid = cursor.getString(columnIndex);
            // The cursor is closed before the emptiness check, so it is released on both the skip
            // path and the return path.
            cursor.close();
            if (TextUtils.isEmpty(uuid)) {
                Log.d(TAG, "Uuid is empty. Not found uuid from this app content provider");
                continue;
            }

            new SharedPreferenceUtil(mAppContext).put("UUID", uuid);
            return uuid;
        }

        // Reached only with uuid_in_my still empty, because a non-empty stored value already
        // returned at the top.
        if (TextUtils.isEmpty(uuid_in_my)) {
            Log.d(TAG, "Uuid is empty. Not found uuid from all apps content provider");
            uuid_in_my = createUuid();
            new SharedPreferenceUtil(mAppContext).put("UUID", uuid_in_my);
        }

        Log.d(TAG, "uuid = " + uuid_in_my);
        return uuid_in_my;
    }

    private String createUuid() {
        String uuid = UUID.randomUUID().toString();
        Log.d(TAG, "create uuid = " + uuid);
        return uuid;
    }
}
