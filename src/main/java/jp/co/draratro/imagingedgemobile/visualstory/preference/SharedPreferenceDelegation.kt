/*
 * Shorthand that turns these preferences and a description into a property delegate, as in var x
 * by prefs.delegate(desc).
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import android.content.SharedPreferences

fun <T> SharedPreferences.delegate(desc: PreferenceDescription<T>) = SharedPreferencesDelegate(this, desc)
