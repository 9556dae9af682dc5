/*
 * Gathers values that describe the app and the device as strings: version, install date, language
 * and region, OS level, ABIs, maker and model, and fixed mode flags. Each call reads its source
 * again through PackageInfoUtility, LocaleUtil or android.os.Build.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class SendInformationUtil {

    private static final String TAG = SendInformationUtil.class.getSimpleName();
    private static final String TEST_MODE = "2";

    /**
     * No separator is added, so the app name "App" and version "1.2.0" give "App1.2.0".
     */
    public static String getAppVersion(String appName, Context context) {
        return appName + new PackageInfoUtility(context).getVersionName();
    }

    /**
     * The calendar uses the device's default time zone, so the same install instant can print as
     * different days in different zones; Locale.US keeps the digits ASCII.
     */
    public static String getFirstInstallData(Context context) {
        long firstInstallTime = new PackageInfoUtility(context).getFirstInstallTime();
        GregorianCalendar greCal = new GregorianCalendar();
        greCal.setTimeInMillis(firstInstallTime);
        SimpleDateFormat convert = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

        return convert.format(greCal.getTime());
    }

    public static String getLNumber() {
        // Uniform from 0 to 999 inclusive, with no zero padding, e.g. "7" rather than "007".
        int number = new Random().nextInt(1000);
        return String.valueOf(number);
    }

    /**
     * LocaleUtil returns null when no region is selected; this method logs that case and passes
     * the null on.
     */
    public static String getLanguage(Context context) {
        String lang = new LocaleUtil(context).createLanguageForSendingNews();
        if(TextUtils.isEmpty(lang)) {
            Log.e(TAG, "lang is empty");
            return null;
        }
        return lang;
    }
    public static String getRegion(Context context) {
        String region = new LocaleUtil(context).createRegionForSendingNews();
        if(TextUtils.isEmpty(region)) {
            Log.e(TAG, "region is empty");
            return null;
        }
        return region;
    }

    public static String getOsVersion() {
        // Gives the API level, not the release name, e.g. "Android28".
        return "Android" + Build.VERSION.SDK_INT;
    }
    public static String getCpu() {
        // Formats the ABI list as, e.g., "[arm64-v8a, armeabi-v7a]".
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }
    public static String getMaker() {
        return Build.MANUFACTURER;
    }
    public static String getModel() {
        return Build.MODEL;
    }
    public static String getMode() {
        return "Auto";  //Fixed
    }

    public static String getTestMode() {
        return TEST_MODE;
    }
}
