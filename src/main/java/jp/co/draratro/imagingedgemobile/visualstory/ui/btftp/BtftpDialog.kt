/*
 * Holds only file-private argument key constants matching the other dialogs' keys.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

private const val KEY_MESSAGE_ID = "KEY_MESSAGE_ID"
private const val KEY_MESSAGE_STR = "KEY_MESSAGE_STR"
private const val KEY_DLG_ID = "DLG_ID"
