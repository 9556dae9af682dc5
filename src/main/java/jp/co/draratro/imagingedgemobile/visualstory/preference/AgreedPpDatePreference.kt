/*
 * Declares an Instant preference under KEY_PP_AGREED_DATE, passing null as the second argument.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedPpDatePreference : InstantPreferenceDescription("KEY_PP_AGREED_DATE", null)
