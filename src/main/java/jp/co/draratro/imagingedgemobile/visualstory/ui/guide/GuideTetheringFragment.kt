/*
 * Hosts the two tethering guide pages in a pager, in the same way as the live gallery guide.
 * onCreateView builds the page list and adapter, onResume sets the close icon as the up indicator,
 * and onDestroyView clears the adapter. It passes the same screenId as the live gallery host.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideTetheringBinding

class GuideTetheringFragment : BaseFragment(screenId = "SCRID_03_02") {
    private lateinit var binding: FragmentGuideTetheringBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideTetheringBinding.inflate(inflater, container, false)

        // New page instances are created on every onCreateView, so recreating the view builds a
        // fresh list and adapter instead of reusing the old fragments.
        val fragments = arrayListOf<BaseFragment>(
            GuideTethering1Fragment(),
            GuideTethering2Fragment(),
        )

        binding.guideTethering.adapter = GuidePageAdapter(
            activity!!,
            fragments
        )

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // set leading icon to close
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached so it stops observing the activity lifecycle and holding the
        // destroyed view.
        binding.guideTethering.adapter = null
    }
}
