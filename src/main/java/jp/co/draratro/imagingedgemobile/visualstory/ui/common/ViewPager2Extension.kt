/*
 * Turns off change animations in a ViewPager2's inner RecyclerView. If the field is missing or the
 * animator is not a DefaultItemAnimator, the error is logged and the animations stay as they were.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import jp.co.draratro.imagingedgemobile.visualstory.logger

fun ViewPager2.disableAnimation() {
    try {
        // ViewPager2 does not expose its RecyclerView, so read it by reflection
        val field = javaClass.getDeclaredField("mRecyclerView")
        field.isAccessible = true
        ((field.get(this) as RecyclerView).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    } catch (ex: Exception) {
        logger.error("Failed to change viewPager2 animations: ", ex)
    }
}
