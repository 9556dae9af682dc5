package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.retouch

private fun retouchBitmap(bitmap: Bitmap, retouchParam: RetouchParam): Bitmap {
    // The result is whatever retouch produces for this bitmap and parameter.
    return retouch(bitmap, retouchParam)
}
