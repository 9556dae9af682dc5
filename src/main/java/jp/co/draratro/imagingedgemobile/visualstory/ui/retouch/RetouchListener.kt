package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.graphics.Bitmap
import net.draratro.imagingedge.retouch.RetouchParam

/**
 * Callback methods for retouch operations.
 */
interface RetouchListener {
    /**
     * This method is called after automatically obtaining a set of retouch parameters.
     */
    fun onGetAutoRetouch(retouchParam: RetouchParam?)

    /**
     * This method is called after checking whether the new version of retouch parameter exists.
     */
    fun onCheckExistRetouchNewVersion(isExist: Boolean)

    /**
     * This method is called after checking whether the preset has exceeded the limit.
     */
    fun onCheckPresetExceed(result: CheckingPresetResult)

    /**
     * This method is called after adding a preset.
     */
    fun onAddPreset(isSuccess: Boolean)

    /**
     * This method is called after updating a preset.
     */
    fun onUpdatePreset(isSuccess: Boolean)

    /**
     * This method is called after obtaining an image from the URI.
     */
    fun onGetImageFromUri(isSuccess: Boolean, bitmap: Bitmap?)

    /**
     * This method is called after saving a retouched image.
     */
    fun onSaveRetouch(isSuccess: Boolean)
}
