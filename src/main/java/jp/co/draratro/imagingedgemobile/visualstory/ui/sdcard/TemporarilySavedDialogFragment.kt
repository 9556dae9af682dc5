/*
 * Runs a cancellable progress dialog that copies the given storage items into a project through
 * TemporarilySavedDialogViewModel. The project ID, items and filter travel in the fragment
 * arguments, are copied into the view model in onCreateView, and the copy starts from onResume.
 * Observers on copyResult, position and the video-limit flag drive the UI. On completion the
 * dialog closes, shows a toast, logs, pops back to the project gallery and starts
 * ImportFromStorageService. On abort it shows one alert chosen by the view model's failure flags.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import net.draratro.imagingedge.FolderID

/**
 * TemporarilySavedDialogFragment is ProgressDialog which shows number of
 * pictures/movies transferred.
 */
class TemporarilySavedDialogFragment() : ProgressDialog() {

    /**
     * Scoped to this fragment through viewModels(), so copy state and progress outlive
     * configuration changes.
     */
    private val viewModel: TemporarilySavedDialogViewModel by viewModels()

    companion object {
        private const val KEY_PROJECT_ID = "KEY_PROJECT_ID"
        private const val KEY_COPY_ITEMS = "KEY_COPY_ITEMS"
        private const val FILTER = "FILTER"
    }

    override fun isCancelButtonEnabled(): Boolean = true

    /**
     * Values go into the arguments bundle rather than fields because the system recreates
     * fragments through the no-arg constructor and keeps only the arguments.
     */
    constructor(projectID: FolderID, items: List<StorageItem.Content>, filter: String) : this() {
        arguments = bundleOf(KEY_PROJECT_ID to projectID, KEY_COPY_ITEMS to items, FILTER to filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.apply {
            progressMessage.visibility = View.VISIBLE
            // The view model is filled here because onCreateView always runs before onResume,
            // where start() is called.
            viewModel.projectID = requireArguments().getSerializable(KEY_PROJECT_ID) as FolderID
            viewModel.items = requireArguments().getSerializable(KEY_COPY_ITEMS) as List<StorageItem.Content>
            viewModel.filter = requireArguments().getString(FILTER) as String
            binding.progressMessage.text = getString(R.string.strid_dlg_copy_image_progress)
            // The fragment itself is the lifecycle owner, so these observers stop when the
            // fragment is destroyed.
            viewModel.copyResult.observe(this@TemporarilySavedDialogFragment, {
                when (it) {
                    TemporarilySavedDialogViewModel.CopyResult.COMPLETED -> {
                        dialog?.dismiss()
                        // showMessage runs before the service starts and already pops the back
                        // stack, so the import service is launched after navigation back to the
                        // gallery.
                        showMessage()
                        // Start the auto import
                        val intent = Intent(activity, ImportFromStorageService::class.java)
                        activity?.startForegroundService(intent)
                    }
                    TemporarilySavedDialogViewModel.CopyResult.ABORTED -> {
                        dialog?.dismiss()
                        // Only one alert is shown, in this order of priority: storage shortage,
                        // then the content count limit, then a general error.
                        if (viewModel.isStorageShort) {
                            AlertDialogFragment(
                                R.string.strid_dlg_sp_no_storage,
                                "DLGID_01_21"
                            )
                                .show(parentFragmentManager)
                        } else if (viewModel.isNumContentsLimitOver) {
                            AlertDialogFragment(
                                R.string.strid_dlg_error_sd_card_num_of_image_over,
                                "DLGID_23_06"
                            )
                                .show(parentFragmentManager)
                        } else {
                            AlertDialogFragment(
                                R.string.strid_general_error,
                                "DLGID_13_13"
                            )
                                .show(parentFragmentManager)
                        }
                    }
                    else -> {
                        /* no op */
                    }
                }
            })
            viewModel.isNumVideoContentsLimitOver.observe(this@TemporarilySavedDialogFragment, {
                // A false value is ignored, so the movie-limit alert appears only when the flag
                // becomes true.
                if (viewModel.isNumVideoContentsLimitOver.value == false) {
                    return@observe
                }
                AlertDialogFragment(R.string.strid_dlg_num_of_movies_over, "DLGID_09_09")
                    .show(parentFragmentManager)
            })
            viewModel.position.observe(this@TemporarilySavedDialogFragment, {
                // Position is zero-based, so position 0 with 10 items shows "1/10" under the
                // progress text.
                binding.progressMessage.text =
                    getString(R.string.strid_dlg_copy_image_progress) +
                    "\n" +
                    "${it + 1}/${viewModel.items.size}"
            })
            btnCancel.setOnClickListener {
                dialog?.dismiss()
                // The dialog is dismissed first and the flag is set afterwards, so a cancel alert
                // follows with no progress dialog behind it.
                viewModel.copyingCancel = true
                AlertDialogFragment(R.string.strid_dlg_cancel_copying, "DLGID_23_03").show(parentFragmentManager)
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.start()
    }

    private fun showMessage() {
        // The image count is passed as a string and the movie count as-is, as arguments of the
        // success format string, followed by an extra note line.
        val message = getString(
            R.string.strid_dlg_import_from_sd_card_success, viewModel.numCopiedImages.toString(),
            viewModel.numCopiedMovies
        ) +
            "\n" + getString(R.string.strid_dlg_import_image_progress_note)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        appLogger.write("import_images_from_media") {
            put("project_id", viewModel.projectID.value)
            put("selected", viewModel.items.size)
            // The copied count sums images and movies, so it can be compared with the number of
            // selected items.
            put("copied", viewModel.numCopiedImages + viewModel.numCopiedMovies)
            put("filter", viewModel.filter)
        }
        // Passing false leaves the project gallery destination itself on the stack.
        findNavController().popBackStack(R.id.nav_project_gallery, false)
    }
}
