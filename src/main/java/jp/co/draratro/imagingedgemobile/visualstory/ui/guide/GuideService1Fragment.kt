/*
 * First page of the service guide. Its next action chooses the destination from the sign-in state,
 * and onResume hides the action bar's up arrow. Unlike most other guide pages here, it passes
 * false as the first BaseFragment constructor argument.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideService1Binding
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import kotlinx.coroutines.launch

class GuideService1Fragment : BaseFragment(false, screenId = "TUTID_01_10_01") {
    private lateinit var binding: FragmentGuideService1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideService1Binding.inflate(inflater, container, false)

        // The check runs in lifecycleScope because isNotSignedIn is called from a coroutine. That
        // scope is cancelled when the fragment is destroyed.
        binding.nextTv.setOnClickListener {
            lifecycleScope.launch {
                // If the user is not signed in, the guide continues to its second page. If they
                // are signed in, needShowGuideService is cleared before leaving for the root
                // graph, so the guide is marked done once this branch runs.
                if (imagingEdge.isNotSignedIn()) {
                    findNavController().navigate(R.id.show_guide_2)
                } else {
                    appPrefs.needShowGuideService = false
                    findNavController().navigate(R.id.action_global_navgraph_root)
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // should not display back arrow
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
