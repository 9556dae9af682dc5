/*
 * Declares a boolean preference, false by default, stored under KEY_AGREED_DELIVERY.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

object AgreedNotificationDelivery : BooleanPreferenceDescription("KEY_AGREED_DELIVERY")
