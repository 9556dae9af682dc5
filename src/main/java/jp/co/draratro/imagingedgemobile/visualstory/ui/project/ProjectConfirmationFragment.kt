/*
 * Shows a summary of a project before editing: how many selected items there are, split into
 * photos and videos, plus the title, date, subtitle, watermark choice, nickname and cover image. A
 * shared view model, scoped to the project navigation graph, supplies the item list, display name
 * and project ID. This screen's own view model is built from that shared model and publishes the
 * other fields as LiveData that the view observes. Data is reloaded on every resume, and both
 * settings links clear loadStarted before navigating away.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectConfirmationBinding
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString
import net.draratro.imagingedge.get

class ProjectConfirmationFragment : BaseFragment(screenId = "SCRID_12_03") {

    private lateinit var sharedVM: ProjectSharedViewModel
    private lateinit var viewModel: ProjectConfirmationViewModel
    private lateinit var binding: FragmentProjectConfirmationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model store comes from the navgraph_project back stack entry, so every fragment
        // in that graph gets the same ProjectSharedViewModel instance.
        sharedVM = findNavController().getViewModelStoreOwner(R.id.navgraph_project).run {
            ViewModelProvider(this, ProjectSharedViewModelFactory())
        }.get(ProjectSharedViewModel::class.java)
        // The factory is given sharedVM so this screen's view model can read shared project state;
        // this view model itself is scoped to the fragment.
        viewModel = ViewModelProvider(this, ConfirmationViewModelFactory(sharedVM)).get(ProjectConfirmationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProjectConfirmationBinding.inflate(inflater, container, false)
        // init
        with(sharedVM.unfilteredList.value!!.filter { it.tags[SelectedTag] == true }) {
            binding.contentsCount.text = size.toString()
            // The photo and video predicates are opposites, so the two counts always add up to the
            // total.
            binding.photoCount.text = count { !it.isVideo() }.toString()
            binding.videoCount.text = count { it.isVideo() }.toString()
        }

        // observers
        sharedVM.displayName.observe(viewLifecycleOwner) { binding.projectTitle.text = it }
        viewModel.projectDate.observe(viewLifecycleOwner) { binding.projectDate.text = it.toLocalizedString(requireContext()) }
        viewModel.subtitle.observe(viewLifecycleOwner) { binding.projectSubtitle.text = it }
        viewModel.watermark.observe(viewLifecycleOwner) {
            with(binding.projectWatermark) {
                if (it) {
                    text = getString(R.string.strid_create_project_item_logo_use)
                } else {
                    text = getString(R.string.strid_create_project_item_logo_not_use)
                }
            }
        }
        viewModel.nickname.observe(viewLifecycleOwner) {
            with(binding.nickname) {
                // An empty nickname shows a placeholder string resource instead of blank text.
                text = it.ifEmpty { getString(R.string.strid_state_auto_retouch_detail_settings_notyet) }
            }
        }
        viewModel.cover.observe(viewLifecycleOwner) {
            binding.cover.setImageBitmap(it)
        }

        // click events
        binding.btnPreview.setOnClickListener {
            StartEditingGalleryDialogFragment.create(sharedVM.projectID).show(this@ProjectConfirmationFragment.parentFragmentManager)
        }
        with(binding.openProjectSettings) {
            // OR-ing in the flag adds the underline while keeping any paint flags already set.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                viewModel.loadStarted = false
                findNavController().navigate(R.id.show_project_settings, projectSettingsBundle(sharedVM.projectID, true))
            }
        }
        with(binding.openUserSettings) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                viewModel.loadStarted = false
                findNavController().navigate(R.id.show_user_info)
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the values are refreshed after returning from
        // the settings screens.
        viewModel.load()
    }
}
