/*
 * Declares a boolean preference, false by default, for the improvement-develop agreement.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedImprovementDevelop : BooleanPreferenceDescription(
    "KEY_AGREED_IMPROVEMENT_DEVELOP"
)
