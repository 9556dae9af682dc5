/*
 * Applies the view model's current retouch parameters to a bitmap and returns the result through a
 * Ref holder.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.retouch

internal fun ProjectRetouchViewModel.retouchBitmap(bitmap: Bitmap, result: Ref.ObjectRef<Bitmap>) {
    // Throws NullPointerException if retouchParam has no value yet.
    result.element = retouchBitmap(bitmap, retouchParam.value!!)
}

private fun retouchBitmap(bitmap: Bitmap, retouchParam: RetouchParam): Bitmap {
    return retouch(bitmap, retouchParam)
}
