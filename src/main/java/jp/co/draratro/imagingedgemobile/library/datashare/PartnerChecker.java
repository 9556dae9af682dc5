/*
 * Decides whether the package calling a content provider is one of the apps listed in
 * EnumImagingEdgeApps and is signed with the expected certificate. getCallerPackage takes the
 * package name from the provider, and isPartner rejects empty names and any package not in the
 * enum. test then hashes the package's signing certificate with SHA-256, formats the digest as
 * uppercase hex and compares it with the release and debug values for that package. Every lookup
 * failure yields null, which never equals a stored hash, so the check answers false.
 */
package jp.co.draratro.imagingedgemobile.library.datashare;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * check of caller package
 */
public class PartnerChecker {

    private static final String TAG = PartnerChecker.class.getSimpleName();

    /**
     * confirm whether caller Package is registered one or not.
     * @param caller caller Context
     * @param callerPackage caller Package
     * @return true if it is whitelist place
     */
    public boolean isPartner(final Context caller, final String callerPackage) {
        // Also catches the null that getCallerPackage returns for a null provider.
        if (TextUtils.isEmpty(callerPackage)) {
            Log.e(TAG, "correctHash is empty");
            return false;
        }

        // A package outside the enum is refused here, by name alone, before PackageManager is
        // asked for its signature.
        if (!containsInWhiteList(callerPackage)) {
            Log.e(TAG, "containsInWhiteList is false");
            return false;
        }

        return test(caller, callerPackage);
    }

    /**
     * get caller Package from content provider
     * @param contentProvider caller ContentProvider
     * @return  caller Package
     */
    public String getCallerPackage(final ContentProvider contentProvider) {
        if (contentProvider == null) {
            Log.e(TAG, "activity == null");
            return null;
        }

        return contentProvider.getCallingPackage();
    }

    private boolean containsInWhiteList(final String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Log.e(TAG, "pkgName is empty");
            return false;
        }

        // Linear scan over all six constants using an exact, case-sensitive match.
        EnumImagingEdgeApps[] appsArray = EnumImagingEdgeApps.values();
        for (EnumImagingEdgeApps apps : appsArray) {
            if (apps.getPackageName().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * confirm whether caller App is registered place or not
     * @param mContext caller Context
     * @param pkgName caller Package
     * @return true if it is whitelist place
     */
    private static boolean test(final Context mContext, final String pkgName) {
        if (mContext == null) {
            Log.e(TAG, "ctx == null");
            return false;
        }

        if (TextUtils.isEmpty(pkgName)) {
            Log.e(TAG, "pkgName is empty");
            return false;
        }

        // Both lookups use the same first-match scan; null means the package is not listed in the
        // enum.
        final String hashForRelease = findHashForRelease(pkgName);
        final String hashForDebug = findHashForDebug(pkgName);

        final boolean isCompatibleHashForRelease;
        if (TextUtils.isEmpty(hashForRelease)) {
            Log.d(TAG, "hashForRelease is empty");
            isCompatibleHashForRelease = false;
        } else {
            Log.d(TAG, "hashForRelease is not empty");
            // hash may return null, and String.equals(null) is false, so a missing package or an
            // unusable signature fails this comparison.
            isCompatibleHashForRelease = hashForRelease.equals(hash(mContext, pkgName));
        }

        Log.d(TAG, "isCompatibleHashForRelease =" + isCompatibleHashForRelease);

        final boolean isCompatibleHashForDebug;
        if (TextUtils.isEmpty(hashForDebug)) {
            Log.d(TAG, "hashForDebug is empty");
            isCompatibleHashForDebug = false;
        } else {
            Log.d(TAG, "hashForDebug is not empty");
            // Recomputes the same digest as the release branch; a match on either branch alone is
            // enough.
            isCompatibleHashForDebug = (hashForDebug.equals(hash(mContext, pkgName)));
        }

        if (isCompatibleHashForRelease || isCompatibleHashForDebug) {
            return true;
        }

        return false;
    }

    private static String hash(final Context cxt, final String pkgName) {
        final PackageInfo info;
        try {
            info = cxt.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // Only packages with exactly one signature are hashed. A null array, zero signatures
            // or several signatures return null, so such callers never match.
            if (info.signatures == null || info.signatures.length != 1) {
                return null;
            }

            // SHA-256 yields 32 bytes, which byte2hex turns into 64 hex characters.
            final byte[] digest = computeSha256(info.signatures[0].toByteArray());
            final String hashString = byte2hex(digest);
            Log.d(TAG, "hash = " + hashString);
            return hashString;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "PackageManager#NameNotFoundException is occurred");
            return null;
        }
    }

    private static byte[] computeSha256(final byte[] publicKey) {
        try {
            // If the algorithm is unavailable, null is returned and byte2hex passes it through, so
            // the comparison fails.
            return MessageDigest.getInstance("SHA-256").digest(publicKey);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException is occurred");
            return null;
        }
    }

    private static String byte2hex(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X pads and uppercases each byte and treats it as unsigned: byte -1 gives FF and
            // byte 10 gives 0A. The result must match the case of the stored hashes.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Returns the release value of the first constant matching pkgName. No constant overrides the
     * getter, so every listed package gets the same value.
     */
    private static String findHashForRelease(final String pkgName) {
        for (EnumImagingEdgeApps caller : EnumImagingEdgeApps.values()) {
            if (caller.getPackageName().equals(pkgName)) {
                return caller.getCertificationHashForRelease();
            }
        }
        return null;
    }

    /**
     * Same scan as findHashForRelease, returning the debug value, or null for an unlisted package.
     */
    private static String findHashForDebug(final String pkgName) {
        for (EnumImagingEdgeApps caller : EnumImagingEdgeApps.values()) {
            if (caller.getPackageName().equals(pkgName)) {
                return caller.getCertificationHashForDebug();
            }
        }
        return null;
    }

}
