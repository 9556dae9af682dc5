/*
 * Stores a boolean under its own key, true when not yet written.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FirstLocationPermissionCheckPreference : BooleanPreferenceDescription(
    key = "KEY_IS_FIRST_LOCATION_PERMISSION_CHECK",
    defaultValue = true
)
