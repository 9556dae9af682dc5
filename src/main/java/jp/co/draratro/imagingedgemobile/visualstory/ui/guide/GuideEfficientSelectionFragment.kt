/*
 * Hosts the three-page efficient selection guide. onCreateView builds a GuidePageAdapter over
 * pages one to three, in that order, and sets it on the bound pager view. onResume swaps the up
 * arrow for a close icon, and onDestroyView detaches the adapter once the view is gone.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEfficientSelectionBinding

/**
 * Guide for Efficient selection function
 */
class GuideEfficientSelectionFragment : BaseFragment(screenId = "SCRID_03_02") {
    private lateinit var binding: FragmentGuideEfficientSelectionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideEfficientSelectionBinding.inflate(inflater, container, false)
        // The host activity, not this fragment, is handed to the adapter, and a new list of page
        // fragments is built every time the view is created.
        val adapter = GuidePageAdapter(
            activity as FragmentActivity,
            arrayListOf<BaseFragment>(
                GuideEfficientSelection1Fragment(),
                GuideEfficientSelection2Fragment(),
                GuideEfficientSelection3Fragment()
            )
        )
        binding.guideEfficientSelection.adapter = adapter

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter so the destroyed pager view no longer keeps it.
        binding.guideEfficientSelection.adapter = null
    }
}
