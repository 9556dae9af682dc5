package jp.co.draratro.imagingedgemobile.library.datashare;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import jp.co.draratro.imagingedgemobile.library.datashare.accessor.AuthInfoAccessor;
import jp.co.draratro.imagingedgemobile.library.datashare.accessor.SavingDestinationPathAccessor;
import jp.co.draratro.imagingedgemobile.library.datashare.accessor.UserSelectedRegionAccessor;
import jp.co.draratro.imagingedgemobile.library.datashare.accessor.UuidAccessor;
import jp.co.draratro.imagingedgemobile.library.datashare.pojo.AuthInfoHolder;
import jp.co.draratro.imagingedgemobile.library.datashare.server.NewsSendingTask;
import jp.co.draratro.imagingedgemobile.library.datashare.server.NewsSendingUtil;
import jp.co.draratro.imagingedgemobile.library.datashare.util.LocaleUtil;
import jp.co.draratro.imagingedgemobile.library.datashare.util.PackageInfoUtility;
import jp.co.draratro.imagingedgemobile.library.datashare.util.SharedPreferenceUtil;

/**
 * init must run before any other method. Only the auth-info methods check for that and return
 * early with an error log.
 */
public class ImagingEdgeAppsLibrary {

    private static final String TAG = ImagingEdgeAppsLibrary.class.getSimpleName();

    private IImagingEdgeAppsLibrary mCallback;

    private Context mAppContext;

    private EnumImagingEdgeApps mAppInfo;

    private UuidAccessor mUuidAccessor;

    private AuthInfoAccessor mAuthInfoAccessor;

    private SavingDestinationPathAccessor mSavingDestinationPathAccessor;

    private UserSelectedRegionAccessor mUserSelectedRegionAccessor;

    private LocaleUtil mLocaleUtil;

    private NewsSendingUtil mNewsSendingUtil;

    /**
     * initialization of ImagingEdgeAppsLibrary.
     *
     * @param appInfo EnumImagingEdgeApps
     * @param context Context
     * @param operationData IImagingEdgeAppsLibrary
     */
    public void init(final EnumImagingEdgeApps appInfo, final Context context, final IImagingEdgeAppsLibrary operationData) {
        mAppInfo = appInfo;
        mAppContext = context;
        mCallback = operationData;

        // Needs mAppInfo already assigned, since setCallback reads the provider class name from
        // it.
        setCallback(operationData);

        mUuidAccessor = new UuidAccessor(mAppContext);
        mAuthInfoAccessor = new AuthInfoAccessor(mAppContext);
        mSavingDestinationPathAccessor = new SavingDestinationPathAccessor(mAppContext);
        mUserSelectedRegionAccessor = new UserSelectedRegionAccessor(mAppContext);
        mLocaleUtil = new LocaleUtil(mAppContext);
        mNewsSendingUtil = new NewsSendingUtil(mAppContext);
    }

    public String getUuid() {
        return mUuidAccessor.getUuid();
    }

    /**
     * Get auth info of specific app.
     *
     * @return AuthInfoHolder instance which contains access token or refresh token
     *         to log in ImagingEdge Mobile.
     *
     *         It is possible that values in the AuthInfoHolder
     *         are empty when use is not signed in.
     */
    public AuthInfoHolder getAuthInfo() {
        if (mAppInfo == null) {
            Log.e(TAG, "library has not been initialized!");
            return null;
        }
        return mAuthInfoAccessor.getAuthInfo(mAppInfo);
    }

    /**
     * update auth info of specific app
     * @param authInfo auth info
     */
    public void updateAuthInfo(final AuthInfoHolder authInfo) {
        if (mAppInfo == null) {
            Log.e(TAG, "library has not been initialized!");
            return;
        }
        mAuthInfoAccessor.updateAuthInfo(mAppInfo, authInfo);
    }

    /**
     * remove auth info of specific app.
     */
    public void deleteAuthInfo() {
        if (mAppInfo == null) {
            Log.e(TAG, "library has not been initialized!");
            return;
        }
        mAuthInfoAccessor.deleteAuthInfo(mAppInfo);
    }

    /**
     * Get path for saving content from PlayMemories Mobile.
     * 1 ImagingEdgeMobile
     * 2 Caller(MVS、Movie、Portal、Transfer、Master Cut)
     *
     * Then it will be saved and passed with SharedPreference.
     *
     * @param caller caller's app category
     * @return String value of saving path
     */
    public String getContentPath(final EnumImagingEdgeApps caller) {
        // Path the caller reports now. It may be empty, in which case a path saved earlier for the
        // same package can be returned instead.
        final String path = mSavingDestinationPathAccessor.getPath(caller, mCallback);
        SharedPreferenceUtil sharedPreferenceUtil =
                new SharedPreferenceUtil(mAppContext);

        // Check whether ImagingEdge Apps is installed
        if (isInstalled(caller)) {
            // Example: the app reports a path, which is saved together with its package name. On a
            // later call it reports none, and the saved path is returned only if the saved package
            // is this caller's. For an app that is not installed, the reported value is returned
            // as is and nothing is saved.
            if (!TextUtils.isEmpty(path)) {
                // update the latest path in SharedPreferences
                sharedPreferenceUtil.put("LATEST_SAVING_PATH", path);
                sharedPreferenceUtil.put("LATEST_SAVING_PATH_APP", caller.getPackageName());
            } else {
                // get the latest path from SharedPreferences
                if (caller.getPackageName().equals(sharedPreferenceUtil.get("LATEST_SAVING_PATH_APP"))) {
                    return sharedPreferenceUtil.get("LATEST_SAVING_PATH");
                }
            }
        }
        return path;
    }

    /**
     * be called when any ImagingEdge App is resumed.
     * In this method, news_server api is called.
     * Please call this method in all ImagingEdge Apps.
     */
    public void onResume() {
        if (!shouldSendNewsInformation()) {
            // news sending task is not executed
            Log.e(TAG, "News information is not sent to news server");
            return;
        }
        // create instance of AsyncTask for news sending
        NewsSendingTask newsSendingTask = new NewsSendingTask(mAppInfo.getAppName(), mAppContext, mCallback);
        Log.d(TAG, "NewsSendingTask instance is created");
        newsSendingTask.execute();
    }

    /**
     * Get a region which user selected.
     * @return String value of Region
     */
    public String getUserSelectedRegion() {
        return mUserSelectedRegionAccessor.getUserSelectedRegion();
    }

    /**
     * Set a region which user selected.
     * @param region value of selected region by user
     */
    public void setUserSelectedRegion(final String region) {
        // Null or empty regions are ignored and the previous value stays. Each accepted region is
        // stored with the current time.
        if (TextUtils.isEmpty(region)) {
            Log.d(TAG, "UserSelectedRegion is empty");
            return;
        }
        mUserSelectedRegionAccessor.setUserSelectedRegion(region, System.currentTimeMillis());
    }

    /**
     * Get region value which set by OS.
     * @return OS's region by String
     */
    public String getOsRegion() {
        return mLocaleUtil.getOsRegion();
    }

    /**
     * Get available region list which set by OS.
     * @return LinkedHashMap of regions
     */
    public LinkedHashMap<String, String> getAvailableOsRegionList() {
        return mLocaleUtil.getAvailableOsRegionList();
    }

    /**
     * Check whether target app is installed or not.
     *
     * @param caller app to check installed or not
     * @return true if it is installed
     */
    public boolean isInstalled(final EnumImagingEdgeApps caller) {
        return PackageInfoUtility.isInstalled(caller, mAppContext);
    }

    /**
     * Get version of installed app.
     *
     * @param caller app to get version
     * @return version of the installed app
     */
    public long getInstalledVersion(final EnumImagingEdgeApps caller) {
        return PackageInfoUtility.getInstalledVersion(caller, mAppContext);
    }

    /**
     * A null callback is not passed on. Reflection failures are only logged, leaving the provider
     * without a callback.
     */
    private void setCallback(final IImagingEdgeAppsLibrary callback) {
        if (callback == null) {
            Log.e(TAG, "callback == null");
            return;
        }
        try {
            // hand the callback to the app's content provider via its static setCallback
            final Class<?> clazz = Class.forName(mAppInfo.getContentProviderClassPath());
            final Method method = clazz.getDeclaredMethod("setCallback", IImagingEdgeAppsLibrary.class);
            // The receiver argument is ignored for static methods, so this call relies on
            // setCallback being static.
            method.invoke(clazz, callback);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException is occurred");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException is occurred");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException is occurred");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException is occurred");
        }
    }

    /**
     * Returns false once news has been sent. Otherwise, apps that use the library's region always
     * send, and other apps send only when a user-selected region exists.
     */
    private boolean shouldSendNewsInformation() {
        if (mNewsSendingUtil.isExecuted()) {
            Log.e(TAG, "This app has already sent to news server");
            return false;
        }

        if (mAppInfo.isRegionFromLibraryUsed()) {
            Log.d(TAG, "This app is used region from library ");
            return true;
        } else {
            if (TextUtils.isEmpty(getUserSelectedRegion())) {
                Log.d(TAG, "This app has not already selected region ");
                return false;
            }
            return true;
        }
    }
}
