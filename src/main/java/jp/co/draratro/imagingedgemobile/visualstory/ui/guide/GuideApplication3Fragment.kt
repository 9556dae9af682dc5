/*
 * Shows the third static page of the application guide, which GuideApplicationFragment places last
 * in its pager.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideApplication3Binding

class GuideApplication3Fragment : BaseFragment(screenId = "TUTID_01_09_03") {

    private lateinit var binding: FragmentGuideApplication3Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with attachToParent false because the framework attaches the
        // returned root itself.
        binding = FragmentGuideApplication3Binding.inflate(inflater, container, false)
        return binding.root
    }
}
