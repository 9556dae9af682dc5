/*
 * Boolean preference with its own key whose default value is true.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object FirstSignInPreference : BooleanPreferenceDescription(
    key = "KEY_IS_FIRST_SIGN_IN",
    defaultValue = true
)
