/*
 * Declares a boolean preference, false by default, for the improvement-customize agreement.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedImprovementCustomize : BooleanPreferenceDescription(
    "KEY_AGREED_IMPROVEMENT_CUSTOMIZE"
)
