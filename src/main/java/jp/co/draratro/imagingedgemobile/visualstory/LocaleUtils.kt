package jp.co.draratro.imagingedgemobile.visualstory

import android.os.LocaleList

import java.util.Comparator
import java.util.LinkedHashMap
import java.util.Locale

/**
 *
 * {OS Region(ISO 3166-1 alpha-2): display country name}
 *
 */
fun getAvailableOsRegionList(): LinkedHashMap<String, String> {
    // Names use the first preferred locale. Locales sharing a country collapse to one key, which
    // keeps its first sorted position.
    val locale = LocaleList.getDefault().get(0)

    // sort locale list by display country name.
    return Locale.getAvailableLocales().sortedWith(Comparator { o1: Locale?, o2: Locale? ->
        compareValues(o1?.getDisplayCountry(locale), o2?.getDisplayCountry(locale))
    }).associateTo(LinkedHashMap()) { it.country to it.getDisplayCountry(locale) }
}
