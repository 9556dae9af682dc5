package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import jp.co.draratro.imagingedgemobile.visualstory.loadWatermark

private fun UserInfoViewModel.loadWatermarkBitmap(uri: Uri): Bitmap {
    // Passes the application context rather than an activity context.
    return loadWatermark(getApplication<Application>(), uri)
}
