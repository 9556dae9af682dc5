/*
 * Hosts the three application guide pages in a paged view and shows a close icon in place of the
 * up arrow. Pages are created fresh on each onCreateView and handed to GuidePageAdapter together
 * with the host activity.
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
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideApplicationBinding

class GuideApplicationFragment : BaseFragment(screenId = "SCRID_03_02") {

    private lateinit var binding: FragmentGuideApplicationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGuideApplicationBinding.inflate(inflater, container, false)

        // The order of this list sets the page order shown to the user.
        val fragmentList = arrayListOf<BaseFragment>(GuideApplication1Fragment(), GuideApplication2Fragment(), GuideApplication3Fragment())
        // The cast assumes the host is a FragmentActivity.
        binding.guideApplication.adapter = GuidePageAdapter(activity as FragmentActivity, fragmentList)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached so it stops observing the activity lifecycle and holding the
        // destroyed view.
        binding.guideApplication.adapter = null
    }
}
