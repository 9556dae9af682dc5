package jp.co.draratro.imagingedgemobile.library.datashare.server;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import jp.co.draratro.imagingedgemobile.library.datashare.util.SharedPreferenceUtil;

/**
 * NewsSendingUtil
 *
 * This Util class is used to check
 * whether "NewsSendingTask" must be executed or not.
 *
 */
public class NewsSendingUtil {
    public static final String TAG = NewsSendingUtil.class.getSimpleName();

    private Context mAppContext;

    public NewsSendingUtil(Context context) {
        mAppContext = context;
    }

    /**
     * Determines whether to exec task or not.
     *
     * @return true if executed today
     */
    public boolean isExecuted() {
        String date = new SharedPreferenceUtil(mAppContext).get("RUN_ONCE_A_DAY");

        // Then get current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDate = sdf.format(new GregorianCalendar().getTime());

        return (date != null && date.equals(currentDate));
    }

    /**
     * Store the date on which this task has been successfully done.
     *
     */
    public void setExecuted() {
        // This must use the same pattern and locale as isExecuted, or the two dates would never
        // match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDate = sdf.format(new GregorianCalendar().getTime());

        SharedPreferenceUtil pref_util = new SharedPreferenceUtil(mAppContext);
        pref_util.put("RUN_ONCE_A_DAY", currentDate);
    }
}
