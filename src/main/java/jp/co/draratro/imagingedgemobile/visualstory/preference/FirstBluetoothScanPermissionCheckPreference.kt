/*
 * Boolean flag stored under its own key, true until set false.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FirstBluetoothScanPermissionCheckPreference : BooleanPreferenceDescription(
    key = "KEY_IS_FIRST_BLUETOOTH_SCAN_PERMISSION_CHECK",
    defaultValue = true
)
