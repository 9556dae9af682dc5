/*
 * Holds the FTP connection fields as LiveData strings that start empty. It also holds a plain
 * isLoaded flag that starts false and cannot be observed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * FTP設定情報
 */
class FtpImportViewModel : ViewModel() {
    var isLoaded = false

    val hostName = MutableLiveData("")
    val port = MutableLiveData("")
    val username = MutableLiveData("")
    val password = MutableLiveData("")
}
