/*
 * Reads package metadata through PackageManager. An instance loads this app's own PackageInfo once
 * and serves its version name and first-install time. The static methods look up the version code
 * of an EnumImagingEdgeApps package, where -1 means it is not installed.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps;

public final class PackageInfoUtility {
    private static final String TAG = PackageInfoUtility.class.getSimpleName();
    private final PackageInfo mPackageInfo;

    /**
     * A lookup failure is only logged and leaves mPackageInfo null, so both getters then throw
     * NullPointerException.
     */
    public PackageInfoUtility(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            Log.e(TAG, "Exception is occurred");
        }
        mPackageInfo = packageInfo;
    }

    public String getVersionName() {
        return mPackageInfo.versionName;
    }

    public long getFirstInstallTime() {
        return mPackageInfo.firstInstallTime;
    }

    /**
     * True for any version code of zero or more; getInstalledVersion gives -1 when the lookup
     * throws, e.g. for an absent package.
     */
    public static boolean isInstalled(EnumImagingEdgeApps targetApp, Context context) {
        return getInstalledVersion(targetApp, context) >= 0;
    }

    /**
     * Get application version code
     * @param targetApp target application
     * @param context AppContext
     * @return long version code of target application, or -1 if it is not installed
     */
    public static long getInstalledVersion(EnumImagingEdgeApps targetApp, Context context) {
        long versionCode;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(targetApp.getPackageName(), 0);
            // If SDK >= API LEVEL 28（Android9）
            if (BuildImage.isPieOrLater()) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }


        } catch (Exception e) {
            versionCode = -1;
        }
        return versionCode;
    }
}
