/*
 * First page of the efficient selection guide: it only inflates its bound layout and passes its
 * screen id to BaseFragment, leaving the action bar to the guide fragment that hosts the pages.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEfficientSelection1Binding

/**
 * guide for Efficient Selection
 */
class GuideEfficientSelection1Fragment : BaseFragment(screenId = "TUTID_08_01") {
    private lateinit var binding: FragmentGuideEfficientSelection1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the framework attaches the returned root.
        binding = FragmentGuideEfficientSelection1Binding.inflate(inflater, container, false)
        return binding.root
    }
}
