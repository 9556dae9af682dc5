/*
 * Second page of the service guide. The start button opens sign-in, and the previous link goes
 * back up the navigation stack. The footer stays visible only while appPrefs.needShowGuideService
 * is true, and as on the first page, onResume hides the action bar's up arrow.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideService2Binding

class GuideService2Fragment : BaseFragment(false, screenId = "TUTID_01_10_02") {
    private lateinit var binding: FragmentGuideService2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideService2Binding.inflate(inflater, container, false)

        binding.serviceStartBtn.setOnClickListener {
            findNavController().navigate(R.id.show_signin)
        }

        binding.previousTv.setOnClickListener {
            findNavController().navigateUp()
        }

        // The flag is read once, when the view is created. A later change does not show or hide
        // the footer until the view is created again.
        if (!appPrefs.needShowGuideService) {
            binding.footerCl.visibility = View.GONE
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // should not display back arrow
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
