/*
 * Pairs an icon and name resource with an optional retouch filter and its strength, held as text.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import net.draratro.imagingedge.retouch.Filter

data class RetouchFilter(
    @DrawableRes val resId: Int,
    @StringRes val nameId: Int,
    var filter: Filter?,
    var strength: String = "0"
)
