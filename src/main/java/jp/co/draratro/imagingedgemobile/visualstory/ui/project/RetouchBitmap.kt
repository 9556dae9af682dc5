package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import net.draratro.imagingedge.retouch.retouch

internal fun ProjectRetouchViewModel.retouchBitmap(bitmap: Bitmap, result: Ref.ObjectRef<Bitmap>) {
    // retouchParam must already hold a value, or this throws.
    result.element = bitmap.retouch(retouchParam.value!!)
}
