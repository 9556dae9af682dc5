/*
 * Second tethering guide page, which only inflates its layout. It is the second entry in the pager
 * built by GuideTetheringFragment and passes its own screenId to BaseFragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideTethering2Binding

class GuideTethering2Fragment : BaseFragment(screenId = "TUTID_01_13") {
    private lateinit var binding: FragmentGuideTethering2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideTethering2Binding.inflate(inflater, container, false)
        return binding.root
    }
}
