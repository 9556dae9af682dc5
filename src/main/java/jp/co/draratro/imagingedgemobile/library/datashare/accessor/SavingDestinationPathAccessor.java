package jp.co.draratro.imagingedgemobile.library.datashare.accessor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps;
import jp.co.draratro.imagingedgemobile.library.datashare.IImagingEdgeAppsLibrary;

/**
 * SavingDestinationPathAccessor
 *
 * Access to {@link android.content.ContentProvider} of Saving path.
 *
 */
public class SavingDestinationPathAccessor extends AbstractContentProviderAccessor {
    private static final String TAG = SavingDestinationPathAccessor.class.getSimpleName();

    public SavingDestinationPathAccessor(Context mAppContext) {
        super(mAppContext);
    }

    /**
     * get SavingDestinationPath
     *
     * Reads the saving path from the {@link android.content.ContentProvider} of the given partner app.
     *
     * @param appInfo               app whose content provider is read
     * @param callback              passed from each app
     * @return saving destination path. 'null' if not found.
     */
    public String getPath(EnumImagingEdgeApps appInfo, IImagingEdgeAppsLibrary callback) {
        Log.d(TAG, "getPath is called");
        Uri uri = appInfo.getContentProviderUri();
        // The partner check runs before any query, so a non-partner app's provider is never read.
        if (!mPartnerChecker.isPartner(mAppContext, appInfo.getPackageName())) {
            Log.d(TAG, "This app is not partner");
            return null;
        }
        Log.d(TAG, "This is partner");

        final String column = "saving_path";
        Cursor cursor = query(uri, new String[] { column });
        if (cursor == null) {
            Log.e(TAG, "cursor == null");
            return null;
        }

        // getColumnIndex returns -1 for a missing column, so the cursor must be closed on that
        // path as well.
        int columnIndex = cursor.getColumnIndex(column);
        Log.d(TAG, "columnIndex = " + columnIndex);
        if (columnIndex < 0) {
            Log.e(TAG, "This column is not found");
            cursor.close();
            return null;
        }

        final String path = cursor.getString(columnIndex);
        Log.d(TAG, "path = " + path);

        cursor.close();

        Log.d(TAG, "path = " + path);
        return path;
    }
}
