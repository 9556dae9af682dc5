package jp.co.draratro.imagingedgemobile.visualstory

import androidx.lifecycle.ViewModel

/**
 * -1 means no orientation is recorded yet. The ViewModel keeps the value across configuration
 * changes.
 */
class MainViewModel : ViewModel() {

    /**
     * For checking the configuration change.
     */
    internal var lastConfigOrientation = -1
}
