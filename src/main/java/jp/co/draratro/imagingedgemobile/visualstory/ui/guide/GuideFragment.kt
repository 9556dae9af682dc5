/*
 * Guide menu: each of eleven bound entries navigates through the fragment's NavController to its
 * own guide screen by action id. All listeners are set in onCreateView, so every newly created
 * view is wired again.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideBinding

/**
 * Guide menu fragment
 */
class GuideFragment : BaseFragment(screenId = "SCRID_03_01") {
    /**
     * Holds the menu's bound views; assigned at the start of onCreateView, before any listener is
     * set.
     */
    private lateinit var binding: FragmentGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Must come first, since every listener below reads a view from this binding.
        binding = FragmentGuideBinding.inflate(inflater, container, false)

        binding.aboutThisApplication.setOnClickListener {
            // findNavController needs this fragment to sit inside a navigation host, and navigate
            // throws if the action id is not reachable from the current destination.
            findNavController().navigate(R.id.show_guide_application)
        }

        binding.manageImage.setOnClickListener {
            findNavController().navigate(R.id.show_guide_manage_images)
        }

        binding.connectCamera.setOnClickListener {
            findNavController().navigate(R.id.show_guide_connect_to_camera)
        }

        binding.wifiAccess.setOnClickListener {
            findNavController().navigate(R.id.show_guide_wifi)
        }

        binding.tetheringConnect.setOnClickListener {
            findNavController().navigate(R.id.show_guide_tethering)
        }

        binding.cameraSettings.setOnClickListener {
            findNavController().navigate(R.id.show_guide_camera_settings)
        }

        binding.liveGallery.setOnClickListener {
            findNavController().navigate(R.id.show_guide_live_gallery)
        }

        binding.efficientSelection.setOnClickListener {
            findNavController().navigate(R.id.show_guide_efficient_selection)
        }

        binding.movieTrimming.setOnClickListener {
            findNavController().navigate(R.id.show_guide_movie_trimming)
        }

        binding.eventView.setOnClickListener {
            findNavController().navigate(R.id.show_guide_event_View)
        }

        // Last entry; adding another item takes a view in the bound layout plus a matching action
        // id.
        binding.highlightImages.setOnClickListener {
            findNavController().navigate(R.id.show_guide_highlight_images)
        }

        return binding.root
    }
}
