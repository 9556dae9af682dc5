/*
 * Collects name/value pairs for the news request and turns them into a form-encoded body. create
 * must run before toString. It appends fields in a fixed order: client version, language, region,
 * OS version, mode, GUID, CPU, maker, model, install date, LNUMBER, then the callback's service
 * ID, agreement data and rating flag. It then logs the pairs and returns this. Optional fields are
 * dropped when empty or when the callback is null, so the set of names sent varies.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps;
import jp.co.draratro.imagingedgemobile.library.datashare.EnumStringValue;
import jp.co.draratro.imagingedgemobile.library.datashare.IImagingEdgeAppsLibrary;
import jp.co.draratro.imagingedgemobile.library.datashare.accessor.UuidAccessor;
import jp.co.draratro.imagingedgemobile.library.datashare.util.PairEx;
import jp.co.draratro.imagingedgemobile.library.datashare.util.SendInformationUtil;

/**
 * QueryString
 *
 * Create QueryString parameters.
 * This class is used by sendNewsList method in HttpRequest.
 *
 */
public class QueryString {
    private static final String TAG = QueryString.class.getSimpleName();

    public static final String sUTF_8 = "UTF-8";

    private String mAppName;
    private Context mAppContext;
    private IImagingEdgeAppsLibrary mCallback;
    /**
     * Insertion order is the body's order, and duplicates are kept, so calling create twice sends
     * every field twice.
     */
    private final List<PairEx<String, String>> mParams = new ArrayList<>();

    public QueryString(String pkgname, Context context, IImagingEdgeAppsLibrary callback) {
        mAppName = pkgname;
        mAppContext = context;
        mCallback = callback;
    }

    /**
     * create QueryString
     * @return this
     */
    public QueryString create() {
        addClientVersion();
        addLanguage();
        addRegion();
        addOsVersion();
        addMode();
        addTestMode();
        addGuid();
        addCpu();
        addMaker();
        addModel();
        addInstallDate();
        addLNumber();
        addIeServiceId();
        addAgreedPpInfo();
        addShowRatingInfo();
        print();

        return this;
    }

    @Override
    public String toString() {
        // Names and values are URL-encoded as UTF-8 and joined with '=' and '&'. For example,
        // LANG=ja and REGION=JP give "LANG=ja&REGION=JP", and a space in a value becomes '+'.
        StringBuilder str = new StringBuilder();
        for (PairEx<String, String> it : mParams) {
            // '&' goes only between pairs, so there is no leading or trailing separator, and an
            // empty list gives an empty string.
            if (str.length() != 0) {
                str.append('&');
            }
            try {
                str.append(URLEncoder.encode(it.first, sUTF_8)).append('=').append(URLEncoder.encode(it.second, sUTF_8));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException is occurred ");
            }
        }
        return str.toString();
    }

    public void add(EnumQueryStringName name, String value) {
        // The key is the enum's wire name; for example, add(Maker, v) stores "TERM_MAKER".
        mParams.add(new PairEx(name.toString(), value));
    }

    private void addClientVersion() {
        // Client version, OS version, mode, CPU, maker, model, install date and LNUMBER are added
        // with no empty check, unlike language and region.
        add(EnumQueryStringName.Clientversion, SendInformationUtil.getAppVersion(mAppName, mAppContext));
    }

    private void addLanguage() {
        String lang = SendInformationUtil.getLanguage(mAppContext);
        // An empty language is logged and left out of the body rather than sent as an empty value.
        if (TextUtils.isEmpty(lang)) {
            Log.e(TAG, "Lang is empty");
        } else {
            add(EnumQueryStringName.Lang, lang);
        }
    }

    private void addRegion() {
        String region = SendInformationUtil.getRegion(mAppContext);
        if (TextUtils.isEmpty(region)) {
            Log.e(TAG, "Region is empty");
        } else {
            add(EnumQueryStringName.Region, region);
        }
    }

    private void addOsVersion() {
        add(EnumQueryStringName.Osversion, SendInformationUtil.getOsVersion());
    }

    private void addMode() {
        add(EnumQueryStringName.Mode, SendInformationUtil.getMode());
    }

    /**
     * Only logs; no TESTFLAG pair is added.
     */
    private void addTestMode() {
        Log.d(TAG, "BuildConfig = RELEASE");
    }

    private void addGuid() {
        // The GUID may come from a partner app's provider, or be newly generated and saved on
        // first use, as done in UuidAccessor.getUuid.
        add(EnumQueryStringName.Guid, new UuidAccessor(mAppContext).getUuid());
    }

    private void addCpu() {
        add(EnumQueryStringName.Cpu, SendInformationUtil.getCpu());
    }

    private void addMaker() {
        add(EnumQueryStringName.Maker, SendInformationUtil.getMaker());
    }

    private void addModel() {
        add(EnumQueryStringName.Name, SendInformationUtil.getModel());
    }

    private void addInstallDate() {
        add(EnumQueryStringName.InstallDate, SendInformationUtil.getFirstInstallData(mAppContext));
    }

    private void addLNumber() {
        add(EnumQueryStringName.Lnumber, SendInformationUtil.getLNumber());
    }

    private void addIeServiceId() {
        // Without a callback, the service ID, every agreement field and the rating flag are all
        // skipped.
        if (mCallback == null) {
            Log.d(TAG, "mCallback == null");
            return;
        }

        String value = mCallback.getValue(EnumStringValue.IeServiceId);
        if (!TextUtils.isEmpty(value)) {
            add(EnumQueryStringName.IeServiceId, value);
        }
    }

    private void addAgreedPpInfo() {
        if (mCallback == null) {
            Log.d(TAG, "mCallback == null");
            return;
        }

        // The version is always sent as a decimal string, the region group only when non-empty,
        // and each of the three flags only when non-null.
        AgreedPpInfo info = mCallback.getAgreedPpInfo();
        addAgreedPpVersion(info.getVersion());
        addAgreedPpRegionGroup(info.getRegionGroup());
        addAgreedDataUseForDevelop(info.isAgreedServiceImprovementDevelop());
        addAgreedDataUseForMarketing1(info.isAgreedServiceImprovementCustomize());
        addAgreedDataUseForMarketing2(info.isAgreedNotificationDelivery());
    }

    private void addAgreedPpVersion(int version) {
        add(EnumQueryStringName.AgreedPpVersion, String.valueOf(version));
    }

    private void addAgreedPpRegionGroup(String groupName) {
        if (!TextUtils.isEmpty(groupName)) {
            add(EnumQueryStringName.AgreedPpRegionGroup, groupName);
        }
    }

    private void addAgreedDataUseForDevelop(Boolean isAgreed) {
        if (isAgreed != null) {
            // Tri-state mapping: TRUE sends "1", FALSE sends "0", and null omits the field; for
            // example, FALSE gives AGREED_DATA_USE_FOR_DEVELOP=0.
            add(EnumQueryStringName.AgreedDataUseForDevelop, isAgreed ? "1" : "0");
        }
    }

    private void addAgreedDataUseForMarketing1(Boolean isAgreed) {
        if (isAgreed != null) {
            add(EnumQueryStringName.AgreedDataUseForMarketing1, isAgreed ? "1" : "0");
        }
    }

    private void addAgreedDataUseForMarketing2(Boolean isAgreed) {
        if (isAgreed != null) {
            add(EnumQueryStringName.AgreedDataUseForMarketing2, isAgreed ? "1" : "0");
        }
    }

    private void addShowRatingInfo() {
        // Sent only for the app whose name equals EnumImagingEdgeApps.Transfer.getAppName(); other
        // apps never send SHOW_RATING_DIALOG.
        if (!EnumImagingEdgeApps.Transfer.getAppName().equals(mAppName)) {
            return;
        }

        if (mCallback == null) {
            return;
        }

        String value = mCallback.getValue(EnumStringValue.ShowRatingDialog);
        // A null or empty callback value becomes "0", so for that app the field is always present
        // once a callback exists.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        add(EnumQueryStringName.ShowRatingDialog, value);
    }

    /**
     * print Logcat
     */
    public void print() {
        if (mParams.isEmpty()){
            return;
        }
        // Pairs are logged under the tag CONNECTION_INFO through PairEx's toString, before any URL
        // encoding.
        for (PairEx value : mParams) {
            Log.d("CONNECTION_INFO", "----- " + value);
        }
    }
}
