/*
 * Shows a static guide page from its inflated layout. Each time the fragment resumes, it sets the
 * action bar's up indicator to the close icon.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideManageImagesBinding

class GuideManageImagesFragment : BaseFragment(screenId = "TUTID_01_03") {
    private lateinit var binding: FragmentGuideManageImagesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideManageImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This runs on every resume, so the close icon is applied again whenever this page returns to
     * the front, whatever indicator was set while it was hidden.
     */
    override fun onResume() {
        super.onResume()

        // set leading icon to close
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
