/*
 * Boolean flag for unread news, false until set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

internal object UnreadNewsExists : BooleanPreferenceDescription("KEY_UNREAD_NEWS_EXISTS", false)
