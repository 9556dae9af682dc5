/*
 * Inflates and shows the second page of the Wi-Fi guide, which the pager in GuideWifiFragment
 * displays after GuideWifi1Fragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideWifi2Binding

class GuideWifi2Fragment : BaseFragment(screenId = "TUTID_01_11") {
    private lateinit var binding: FragmentGuideWifi2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the pager attaches the returned root view itself.
        binding = FragmentGuideWifi2Binding.inflate(inflater, container, false)
        return binding.root
    }
}
