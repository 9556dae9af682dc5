/*
 * Pairs a preview bitmap and name resource with an optional retouch effect and its strength text.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import androidx.annotation.StringRes
import net.draratro.imagingedge.retouch.Effect

data class RetouchEffect(
    val proxy: Bitmap,
    @StringRes val nameId: Int,
    var effect: Effect?,
    var strength: String = "-1"
)
