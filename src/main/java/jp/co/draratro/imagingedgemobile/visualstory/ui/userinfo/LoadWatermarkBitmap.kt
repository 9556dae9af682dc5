/*
 * Decodes a watermark bitmap from a URI using the view model's Application context, passing
 * through null when no bitmap is produced.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import jp.co.draratro.imagingedgemobile.visualstory.loadWatermark

internal fun UserInfoViewModel.loadWatermarkBitmap(uri: Uri): Bitmap? {
    return getApplication<Application>().loadWatermark(uri)
}
