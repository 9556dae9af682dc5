// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (Google's on-device vision
// library, not on Maven Central): holds the bitmap and its rotation for the stand-in detectors.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
