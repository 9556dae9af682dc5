/*
 * Feeds a ViewPager2 from a fixed fragment list: the page count is the list size, position n
 * returns the n-th entry, and an empty list shows no pages.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment

class GuidePageAdapter(
    activity: FragmentActivity,
    private val items: List<BaseFragment>
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): BaseFragment {
        return items[position]
    }
}
