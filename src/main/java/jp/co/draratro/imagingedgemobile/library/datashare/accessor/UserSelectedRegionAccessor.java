package jp.co.draratro.imagingedgemobile.library.datashare.accessor;

import android.content.Context;
import android.util.Log;

import jp.co.draratro.imagingedgemobile.library.datashare.util.SharedPreferenceUtil;

/**
 * UserSelectedRegionAccessor
 *
 * Access to the "Region" selected by the user.
 *
 */
public class UserSelectedRegionAccessor extends AbstractContentProviderAccessor {
    private static final String TAG = UserSelectedRegionAccessor.class.getSimpleName();

    public UserSelectedRegionAccessor(Context context) {
        super(context);
    }

    /**
     * get "Region" selected by the user.
     *
     * @return String
     */
    public String getUserSelectedRegion() {
        Log.d(TAG, "getUserSelectedRegion is called");
        return new SharedPreferenceUtil(mAppContext).get("SELECTED_REGION");
    }

    /**
     * set "Region" and "LAST_UPDATE_TIME"
     *
     * @param region String
     * @param last_update_time long
     */
    public void setUserSelectedRegion(String region, long last_update_time) {
        Log.d(TAG, "setUserSelectedRegion is called");
        SharedPreferenceUtil pref_util = new SharedPreferenceUtil(mAppContext);
        pref_util.put("SELECTED_REGION", region);
        pref_util.put("LAST_UPDATE_TIME_FOR_SELECTED_REGION", String.valueOf(last_update_time));
    }
}
