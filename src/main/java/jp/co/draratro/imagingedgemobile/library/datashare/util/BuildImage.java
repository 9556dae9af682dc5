/*
 * Reports whether the running device's Android API level is at least Nougat (24) or at least Pie
 * (28).
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import android.os.Build;

public class BuildImage {
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isPieOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
