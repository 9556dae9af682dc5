package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

/**
 * The stored key is "section", so writers and readers must both use this constant.
 */
const val KEY_EDIT_TARGET = "section"
