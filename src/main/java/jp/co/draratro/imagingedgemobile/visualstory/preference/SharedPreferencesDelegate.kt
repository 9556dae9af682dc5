/*
 * Property delegate that reads and writes one preference through its description, keeping every
 * value as a string. A read decodes the stored string; when the key is missing, the encoded
 * default is written first. Both accessors lock on the SharedPreferences instance.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import android.content.SharedPreferences

import kotlin.reflect.KProperty

class SharedPreferencesDelegate <T>(
    private val sharedPrefs: SharedPreferences,
    private val desc: PreferenceDescription<T>
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(sharedPrefs) {
        var raw = sharedPrefs.getString(desc.key, null)
        if (raw == null) {
            // Encoding the default runs the description's own checks, so a default that fails them
            // throws on the first read.
            raw = desc.encode(desc.defaultValue)
            // A null encoding removes the key rather than storing it, so such a default is encoded
            // again on every read.
            sharedPrefs.edit().putString(desc.key, raw).apply()
        }
        return@synchronized desc.decode(raw)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = synchronized(sharedPrefs) {
        // apply updates the in-memory value at once and saves to disk later, so a read right after
        // sees the new value.
        sharedPrefs.edit().putString(desc.key, desc.encode(value)).apply()
    }
}
