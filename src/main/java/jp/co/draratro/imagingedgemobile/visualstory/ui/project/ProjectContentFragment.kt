package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/**
 * Snackbar display time in milliseconds, so 5000 is five seconds.
 */
private const val SNACKBAR_DURATION_MS = 5000
