/*
 * Shows the next action menu item unless the video state is true, so both null and false leave it
 * visible.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.view.Menu
import jp.co.draratro.imagingedgemobile.visualstory.R

internal class ActionNextVisibility(private val menu: Menu) : (Boolean?) -> Unit {
    override fun invoke(videoState: Boolean?) {
        menu.findItem(R.id.action_next).isVisible = videoState != true
    }
}
