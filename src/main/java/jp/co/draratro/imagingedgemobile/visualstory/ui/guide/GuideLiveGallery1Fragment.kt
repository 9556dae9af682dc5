/*
 * First live gallery guide page: it passes its screen id to BaseFragment and only inflates its
 * bound layout, with no listeners or action bar changes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideLiveGallery1Binding

/**
 * guide for Live Gallery
 */
class GuideLiveGallery1Fragment : BaseFragment(screenId = "TUTID_21_01") {
    private lateinit var binding: FragmentGuideLiveGallery1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The framework attaches the returned root, so the view is not attached here.
        binding = FragmentGuideLiveGallery1Binding.inflate(inflater, container, false)
        return binding.root
    }
}
