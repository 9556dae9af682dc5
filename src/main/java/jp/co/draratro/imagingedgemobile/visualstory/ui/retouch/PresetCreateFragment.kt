/*
 * Lets the user pick a JPEG with the system document picker and passes it to the retouch screen as
 * the base image for a new preset. The picked URI goes to RetouchViewModel.getImageFromUri, and
 * the view model reports back through the RetouchListener callback onGetImageFromUri. On success
 * that callback stores the bitmap in the activity-scoped shared view model and navigates. A
 * cancelled picker does nothing, while each failure path shows an error dialog that reopens the
 * picker.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPresetCreateBinding
import net.draratro.imagingedge.retouch.RetouchParam

class PresetCreateFragment : BaseFragment(screenId = "SCRID_17_01"), RetouchListener {
    private val sharedVM: RetouchSharedViewModel by activityViewModels()
    private val viewModel: RetouchViewModel by viewModels()
    private lateinit var binding: FragmentPresetCreateBinding

    /**
     * The launcher is registered while the fragment is being constructed, because
     * registerForActivityResult must be called before the fragment is created. A non-OK result,
     * such as the user backing out, is ignored. A missing intent, a missing URI or a failed load
     * all lead to the error dialog.
     */
    private val startActivityLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { intent ->
                    intent.data?.let { uri ->
                        if (viewModel.getImageFromUri(requireContext(), uri) == null) {
                            showErrorDialog()
                        }
                    } ?: showErrorDialog()
                } ?: showErrorDialog()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Set before any view model call, so load results reach onGetImageFromUri on this
        // fragment.
        viewModel.listener = this
        binding = FragmentPresetCreateBinding.inflate(inflater, container, false)
        binding.presetImportImage.setOnClickListener {
            showImagePicker()
        }
        // Observing with viewLifecycleOwner ties the progress overlay to this view's lifetime.
        viewModel.showProgress.observe(viewLifecycleOwner) { showProgress ->
            binding.dialogProgress.dialogProgressView.isVisible = showProgress
        }
        // Cancel only hides the overlay; nothing here asks the view model to stop its work.
        binding.dialogProgress.btnCancel.setOnClickListener {
            binding.dialogProgress.dialogProgressView.isVisible = false
        }
        return binding.root
    }

    /**
     * The picker is filtered to image/jpeg, and the returned URI is readable by this app.
     */
    private fun showImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "image/jpeg"
        }
        startActivityLaunch.launch(intent)
    }

    /**
     * The dialog cannot be cancelled, and its only button reopens the picker, so after an error
     * the user must pick again or back out. The show and close events are logged under the same
     * dialog id.
     */
    private fun showErrorDialog() {
        appLogger.write("show_dialog") { put("dialog_id", "DLGID_07_03") }
        AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.strid_set_retouch_parameters_failed_to_import)
            setCancelable(false)
            setPositiveButton(R.string.strid_common_ok) { _, _ ->
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_07_03")
                    put("reason", "strid_common_ok")
                }
                showImagePicker()
            }
            show()
        }
    }

    /**
     * On success the bitmap goes into sharedVM before navigating, because the retouch destination
     * shares the activity scope and reads it from there.
     */
    override fun onGetImageFromUri(isSuccess: Boolean, bitmap: Bitmap?) {
        if (!isSuccess) {
            showErrorDialog()
            return
        }
        sharedVM.presetBitmap = bitmap
        findNavController().navigate(R.id.show_retouch)
    }

    /* ---------- 使用不到 ---------- */
    override fun onGetAutoRetouch(retouchParam: RetouchParam?) = Unit
    /**
     * This screen only imports an image, so the remaining listener callbacks do nothing.
     */
    override fun onSaveRetouch(isSuccess: Boolean) = Unit
    override fun onCheckPresetExceed(result: CheckingPresetResult) = Unit
    override fun onAddPreset(isSuccess: Boolean) = Unit
    override fun onUpdatePreset(isSuccess: Boolean) = Unit
    override fun onCheckExistRetouchNewVersion(isExist: Boolean) = Unit
}
