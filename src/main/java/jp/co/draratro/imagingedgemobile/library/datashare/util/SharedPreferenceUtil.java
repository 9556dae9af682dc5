/*
 * Wraps the private DATA_SHARE preference file as a string store: get returns null for a missing
 * key, and put saves with apply, which updates memory at once and writes to disk in the
 * background.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private Context mAppContext;

    public SharedPreferenceUtil(Context appContext) {
        mAppContext = appContext;
    }

    public String get(String key) {
        SharedPreferences sharedPreferences = mAppContext.getSharedPreferences(Consts.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public void put(String key, String value) {
        SharedPreferences sharedPreferences = mAppContext.getSharedPreferences(Consts.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }
}
