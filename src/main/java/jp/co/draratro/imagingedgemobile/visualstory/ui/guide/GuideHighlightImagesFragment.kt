/*
 * Displays the highlight images guide page and, whenever it resumes, changes the action bar's up
 * arrow into a close icon.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideHighlightImagesBinding

/**
 * guide for Highlight Images
 */
class GuideHighlightImagesFragment : BaseFragment(screenId = "TUTID_12_01") {
    private lateinit var binding: FragmentGuideHighlightImagesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the framework adds the returned root to the container.
        binding = FragmentGuideHighlightImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.let {
            // Done in onResume so it holds each time the page comes back; needs an
            // AppCompatActivity host and does nothing without an action bar.
            it.setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }
}
