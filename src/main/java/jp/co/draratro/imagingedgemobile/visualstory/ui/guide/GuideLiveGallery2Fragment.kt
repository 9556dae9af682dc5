/*
 * Second live gallery guide page, built the same way as the first: a fixed screen id and an
 * inflated bound layout, nothing else.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideLiveGallery2Binding

/**
 * guide for Live Gallery
 */
class GuideLiveGallery2Fragment : BaseFragment(screenId = "TUTID_21_02") {
    private lateinit var binding: FragmentGuideLiveGallery2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Left unattached; the framework adds the returned root to the container.
        binding = FragmentGuideLiveGallery2Binding.inflate(inflater, container, false)
        return binding.root
    }
}
