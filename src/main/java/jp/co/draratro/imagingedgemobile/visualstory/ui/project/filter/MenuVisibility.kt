/*
 * Pairs two view resource IDs, a button and a filler, as one value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import androidx.annotation.IdRes

internal data class MenuVisibility(
    @IdRes val btn: Int,
    @IdRes val filler: Int
)
