/*
 * Enumerates three editable FTP server settings, one constant per setting.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

enum class EditTarget {
    PORT,
    NAME,
    PASSWORD
}
