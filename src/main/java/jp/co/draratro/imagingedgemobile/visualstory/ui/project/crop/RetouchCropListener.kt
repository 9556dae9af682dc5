package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

/**
 * Listener for RetouchCrop
 */
interface RetouchCropListener {
    /**
     * Listener for click OK button.
     */
    fun clickOK(tilt1: TransformTilt1, rotate: TransformRotate)

    /**
     * Listener for click cancel button.
     */
    fun clickCancel()
}
