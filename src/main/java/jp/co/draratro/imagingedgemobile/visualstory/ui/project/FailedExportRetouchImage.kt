package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/**
 * Export Exception
 */
class FailedExportRetouchImage : Exception()
