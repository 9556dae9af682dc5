/*
 * Reads the device's preferred locale to report its language and country, and lists every country
 * the platform knows, named in the user's language. It also joins the user's selected region with
 * a language part to build the news strings. The language, region and country-list methods all
 * take the locale from getDefaultLocale. Both news builders read the region through
 * UserSelectedRegionAccessor and return null when it is empty.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.draratro.imagingedgemobile.library.datashare.accessor.UserSelectedRegionAccessor;

public class LocaleUtil {
    private static final String TAG = LocaleUtil.class.getSimpleName();
    private Context mAppContext;

    public LocaleUtil(Context appContext) {
        mAppContext = appContext;
    }


    /**
     * Returns the preferred locale's country code, such as "JP", or an empty string when that
     * locale has no country.
     */
    public String getOsRegion() {
        Locale locale = getDefaultLocale();
        String region = locale.getCountry();
        Log.d(TAG, "region = " + region);
        return region;
    }

    public String getOsLanguage() {
        Locale locale = getDefaultLocale();
        String language = locale.getLanguage();
        Log.d(TAG, "language = " + language);
        return language;
    }

    /**
     * Joins the OS language with the region the user chose rather than the OS region, e.g.
     * language "ja" and region "JP" give "ja_JP".
     */
    public String createLanguageForSendingNews() {
        String userSelectedRegion = new UserSelectedRegionAccessor(mAppContext).getUserSelectedRegion();
        if(TextUtils.isEmpty(userSelectedRegion)) {
            Log.e(TAG, "userSelectedRegion is empty");
            return null;
        }
        return getOsLanguage() + "_" + userSelectedRegion;

    }

    public String createRegionForSendingNews() {
        String userSelectedRegion = new UserSelectedRegionAccessor(mAppContext).getUserSelectedRegion();
        if(TextUtils.isEmpty(userSelectedRegion)) {
            Log.e(TAG, "userSelectedRegion is empty");
            return null;
        }
        // A selected region of "DE" yields "xx_DE".
        return "xx_" +  userSelectedRegion;  // only region
    }

    /**
     * Many locales share one country, so a later put for the same code overwrites an equal entry
     * and each code appears once; locales without a country are skipped.
     */
    public LinkedHashMap<String, String> getAvailableOsRegionList() {
        Locale[] systemLocaleList = Locale.getAvailableLocales();
        LinkedHashMap<String,String> localeMap = new LinkedHashMap<>();

        for (Locale locale : systemLocaleList) {
            String countryCode = locale.getCountry();
            Locale itemLocale = new Locale("", locale.getCountry());
            // The name is rendered in the preferred locale's language, e.g. "JP" becomes "Japon"
            // on a French device.
            String countryName = itemLocale.getDisplayCountry(getDefaultLocale());

            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                localeMap.put(countryCode, countryName);
            }
        }
        return sortByValue(localeMap);
    }

    /**
     * On API 24 and later, the first entry of the user's locale list is the top preference; older
     * releases have only the single default locale.
     */
    private Locale getDefaultLocale() {
        return BuildImage.isNougatOrLater() ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }

    /**
     * Orders entries by country name with String.compareTo, which compares UTF-16 code units
     * rather than applying locale rules, so "Österreich" sorts after "Zypern". Equal names keep
     * their earlier order because Collections.sort is stable, and the LinkedHashMap keeps the
     * sorted order.
     */
    private LinkedHashMap<String, String> sortByValue(LinkedHashMap<String, String> map) {
        LinkedHashMap<String, String> sortedMap = new LinkedHashMap<>();
        List<Map.Entry<String, String>> entries = new LinkedList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                return entry1.getValue().compareTo(entry2.getValue());
            }
        });

        for (Map.Entry<String, String> e : entries) {
            sortedMap.put(e.getKey(), e.getValue());
        }

        return sortedMap;
    }


}
