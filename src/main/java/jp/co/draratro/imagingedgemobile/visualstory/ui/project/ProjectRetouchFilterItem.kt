package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import androidx.annotation.StringRes

/**
 * The fields that can change are var, so an item can be updated in place.
 */
data class ProjectRetouchFilterItem(
    var image: Bitmap,           // filter applied image
    @StringRes val nameId: Int,  // filter name string res id
    var value: String,           // filter status
    var isSelected: Boolean
)
