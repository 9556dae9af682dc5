/*
 * Hosts the two-page Wi-Fi guide in a pager and shows a close icon in the action bar. onCreateView
 * builds the page list and hands it to GuidePageAdapter, and onDestroyView detaches that adapter
 * when the view goes away.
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
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideWifiBinding

class GuideWifiFragment : BaseFragment(screenId = "SCRID_03_02") {
    private lateinit var binding: FragmentGuideWifiBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideWifiBinding.inflate(inflater, container, false)

        // Page order follows list order, so GuideWifi1Fragment comes first and GuideWifi2Fragment
        // second.
        val list = ArrayList<BaseFragment>()
        list.add(GuideWifi1Fragment())
        list.add(GuideWifi2Fragment())
        // The cast assumes the fragment is attached to a FragmentActivity when its view is
        // created.
        val adapter = GuidePageAdapter(activity as FragmentActivity, list)

        binding.guideWifi.adapter = adapter
        return binding.root
    }
    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.apply {
            // This is set again on every resume, so the close icon replaces any indicator another
            // screen set while this one was hidden.
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached so it stops observing the activity lifecycle and holding the
        // destroyed view.
        binding.guideWifi.adapter = null
    }
}
