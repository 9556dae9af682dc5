package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.draratro.imagingedge.retouch.RetouchParam

/**
 * State shared across retouch screens. Only autoRetouch is observable; the other fields are plain
 * properties, so readers see them only when they next read them.
 */
class RetouchSharedViewModel : ViewModel() {
    /**
     * LiveData containing retouch parameters after automatic retouch.
     */
    val autoRetouch = MutableLiveData<RetouchParam>()

    /**
     * Temporarily held auto retouch parameters.
     */
    var tempAutoRetouch: RetouchParam? = null

    /**
     * Screen transition type
     */
    var transitionType = RetouchTransition.PRESET_CREATE

    /**
     * Retouch parameters to apply
     */
    var applyRetouchParam: RetouchParam? = null

    /**
     * Bitmap data with image for preview applied.
     */
    var presetBitmap: Bitmap? = null

    /**
     * Selected PresetItem.
     */
    var selectedPresetItem: PresetItem? = null
}
