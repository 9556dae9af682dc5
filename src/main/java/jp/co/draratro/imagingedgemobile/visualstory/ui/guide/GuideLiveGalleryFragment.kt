/*
 * Hosts a two-page swipeable guide. onCreateView inflates the layout, builds the page fragments
 * and gives them to a GuidePageAdapter on the pager. onDestroyView clears that adapter again, and
 * onResume swaps the action bar's up indicator for the close icon. The binding is assigned only in
 * onCreateView, so both later callbacks rely on it having run first.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideLiveGalleryBinding

class GuideLiveGalleryFragment : BaseFragment(screenId = "SCRID_03_02") {
    private lateinit var binding: FragmentGuideLiveGalleryBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideLiveGalleryBinding.inflate(inflater, container, false)

        // Pages appear in list order: index 0 is shown first and index 1 after one swipe.
        val fragments = arrayListOf<BaseFragment>(
            GuideLiveGallery1Fragment(),
            GuideLiveGallery2Fragment(),
        )

        binding.guideLiveGallery.adapter = GuidePageAdapter(
            activity!!,
            fragments
        )

        return binding.root
    }

    override fun onDestroyView() {
        // detach the adapter so it stops observing the activity lifecycle
        binding.guideLiveGallery.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // set leading icon to close
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
