package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

/**
 * Public top-level constant, readable without a BtftpViewModel.
 */
const val DEFAULT_DISPLAY_NAME = "Vstory"
