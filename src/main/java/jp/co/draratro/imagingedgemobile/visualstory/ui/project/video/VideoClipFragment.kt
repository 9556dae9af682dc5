/*
 * Runs and shows a video trim for the selected project item, then routes the outcome to a screen
 * change or an error dialog. onCreate copies the bundle built by videoClipBundle into a
 * fragment-scoped VideoEditViewModel and looks up the ProjectSharedViewModel kept by the project
 * navigation graph. onCreateView observes clipResult and then calls startClip with the shared
 * project ID and selected item, so the trim begins as soon as the view exists. The cancel button
 * asks the ViewModel to cancel and logs the cancel. Each error dialog subclass decides where
 * navigation goes once its positive button is pressed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentVideoClipBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModelFactory
import kotlinx.coroutines.launch

/**
 * These keys are shared by videoClipBundle and onCreate; if only one side is renamed, getInt and
 * getFloat find no key and return 0.
 */
private const val KEY_VIDEO_DURATION = "video_duration"
private const val KEY_FRAMES = "frames"
private const val KEY_CLIP_START_RATIO = "clip_start_ratio"
private const val KEY_CLIP_END_RATIO = "clip_end_ratio"

/**
 * Builds the arguments VideoClipFragment requires; the ratios are fractions of the video, so 0.25
 * and 0.75 keep the middle half.
 */
fun videoClipBundle(videoDuration: Int, frames: Int, clipStartRatio: Float, clipEndRatio: Float): Bundle =
    bundleOf(
        KEY_VIDEO_DURATION to videoDuration,
        KEY_FRAMES to frames,
        KEY_CLIP_START_RATIO to clipStartRatio,
        KEY_CLIP_END_RATIO to clipEndRatio
    )

class VideoClipFragment : BaseFragment(screenId = "SCRID_22_03") {
    private lateinit var binding: FragmentVideoClipBinding
    private val viewModel: VideoEditViewModel by viewModels()
    internal lateinit var sharedVM: ProjectSharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was created without this bundle.
        val bundle = requireArguments()
        viewModel.videoDuration.value = bundle.getInt(KEY_VIDEO_DURATION)
        viewModel.frames = bundle.getInt(KEY_FRAMES)
        viewModel.clipStartRatio = bundle.getFloat(KEY_CLIP_START_RATIO)
        viewModel.clipEndRatio = bundle.getFloat(KEY_CLIP_END_RATIO)

        // Scoped to the navgraph_project back stack entry, so every screen in that graph sees the
        // same instance; it must be set here because onCreateView reads projectID and
        // selectedItemID from it.
        sharedVM = ViewModelProvider(
            findNavController().getViewModelStoreOwner(R.id.navgraph_project),
            ProjectSharedViewModelFactory()
        )[ProjectSharedViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoClipBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.clipResult.observe(viewLifecycleOwner) {
            // Hidden for every result, errors included, before the result is handled.
            binding.clippingView.visibility = View.INVISIBLE

            when (it) {
                VideoEditViewModel.ClipResult.SUCCESS -> {
                    Toast.makeText(requireContext(), R.string.strid_movie_trimming_complete, Toast.LENGTH_SHORT).show()
                    // Pops back to the project content screen, leaving it on the stack and
                    // removing every screen above it.
                    findNavController().popBackStack(R.id.nav_project_content, false)
                }
                VideoEditViewModel.ClipResult.LIMIT_ERROR -> {
                    LimitErrorDialogFragment().show(childFragmentManager)
                }
                VideoEditViewModel.ClipResult.COMMON_ERROR -> {
                    CommonErrorDialogFragment().show(childFragmentManager)
                }
                VideoEditViewModel.ClipResult.SHARING_PROJECT_ERROR -> {
                    SharingProjectErrorDialogFragment().show(childFragmentManager)
                }
                VideoEditViewModel.ClipResult.CANCELED -> {
                    findNavController().popBackStack()
                }
                else -> {
                    AlertDialogFragment(
                        R.string.strid_general_error,
                        "DLGID_13_13",
                    ).show(childFragmentManager)
                }
            }
        }
        val projectID = sharedVM.projectID
        // Throws if no item is selected when the view is created.
        val itemID = sharedVM.selectedItemID!!
        // The ViewModel outlives the view, and its isClipStarted guard turns a repeat call on view
        // recreation into a no-op, so only one trim runs.
        viewModel.startClip(projectID, itemID)
        binding.cancelButton.setOnClickListener {
            viewModel.cancelClipJob()
            lifecycleScope.launch {
                // The item is read again when the button is pressed; if it is null by then, the
                // cancel is not logged.
                val itemID = sharedVM.selectedItemID ?: return@launch
                val imageID = ieRepository.getContentID(itemID)
                appLogger.write("cancel_trim_movie") {
                    put("project_id", sharedVM.projectID.value)
                    put("image_id", imageID?.value ?: "")
                }
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing this ends the upload wait loop in startClip on its next pass.
        viewModel.isNeedContentUpdate = false
    }

    // Base for the trim error dialogs.
    open class VideoClipDialogFragment : AlertDialogFragment {
        constructor() : super()
        constructor(resID: Int, dlgId: String) : super(resID, dlgId)

        /**
         * Shows nothing if a fragment with the same tag is already attached, so repeated results
         * don't stack identical dialogs.
         */
        override fun show(manager: FragmentManager, tag: String?) {
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag)
            }
        }
    }

    class LimitErrorDialogFragment :
        VideoClipDialogFragment(R.string.strid_dlg_error_cannot_trim_due_to_num_of_contents, "DLGID_22_07") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Goes back to the project content screen after the dialog closes.
            findNavController().popBackStack(R.id.nav_project_content, false)
        }
    }

    class CommonErrorDialogFragment :
        VideoClipDialogFragment(R.string.strid_movie_trimming_network_err, "DLGID_22_04") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Goes back only to the previous screen.
            findNavController().popBackStack()
        }
    }

    class SharingProjectErrorDialogFragment :
        VideoClipDialogFragment(R.string.strid_synchro_error_sharing_project, "DLGID_13_25") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Leaves the project graph for the main graph.
            findNavController().navigate(R.id.navgraph_main)
        }
    }
}
