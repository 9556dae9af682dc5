/*
 * Gives subclasses one way to read a content provider. query returns a cursor already moved to its
 * first row. It returns null when the uri is null, when the resolver returns no cursor, when the
 * result has no rows, or when any exception is thrown. A non-null cursor belongs to the caller,
 * who must close it. Subclasses also share mPartnerChecker and the stored context.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.accessor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import jp.co.draratro.imagingedgemobile.library.datashare.PartnerChecker;

/**
 * AbstractContentProviderAccessor
 *
 * A base class for {@link android.content.ContentProvider} accessor.
 */
public abstract class AbstractContentProviderAccessor {
    private static final String TAG = AbstractContentProviderAccessor.class.getSimpleName();
    protected PartnerChecker mPartnerChecker = new PartnerChecker();
    protected Context mAppContext;

    public AbstractContentProviderAccessor(Context context) {
        mAppContext = context;
    }

    protected Cursor query(Uri uri, String[] projections) {
        Log.d(TAG, "query is called");
        if (uri == null) {
            Log.e(TAG, "uri == null");
            return null;
        }

        Log.d(TAG, "uri = " + uri.toString());
        try {
            // Selection, selection arguments and sort order are all null, so the provider decides
            // which rows come back; callers only read the first one.
            Cursor cursor = mAppContext.getContentResolver().query(uri, projections, null, null, null);
            if (cursor == null) {
                Log.e(TAG, "cursor == null");
                return null;
            }

            int count = cursor.getCount();
            if (count == 0) {
                Log.e(TAG, "cursor.getCount = 0");
                cursor.close();
                return null;
            }

            if (!cursor.moveToFirst()) {
                Log.e(TAG, "cursor.moveToFirst is false");
                cursor.close();
                return null;
            }

            return cursor;
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException is occurred.", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Exception is occurred.", e);
            return null;
        }
    }
}
