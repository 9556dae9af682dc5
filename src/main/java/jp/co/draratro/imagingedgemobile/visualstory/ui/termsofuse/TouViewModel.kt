/*
 * Holds the terms URL and display status that TouFragment reuses across view recreation.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.termsofuse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.net.URI

/**
 * ViewModel class for displaying Terms of Use.
 */
class TouViewModel : ViewModel() {

    var url: URI? = null

    /**
     * PREPARE is the only state allowing a fetch.
     */
    val touDisplayStatus = MutableLiveData(TouDisplayStatuses.PREPARE)

    enum class TouDisplayStatuses {
        PREPARE,
        LOADING,
        SUCCEEDED,
        FAILED
    }
}
