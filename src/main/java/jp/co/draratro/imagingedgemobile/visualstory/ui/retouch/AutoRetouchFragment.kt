/*
 * Shows the saved retouch presets from RetouchViewModel and lets the user either apply one
 * directly or pick a JPEG to retouch with it. Both kinds of tap store the preset in the
 * activity-scoped tempAutoRetouch and ask the view model whether a newer retouch version exists;
 * the answer comes back through the RetouchListener callbacks on this fragment. A tap on the name
 * copies tempAutoRetouch into autoRetouch and pops back. A tap on the item, or on notUsePreset,
 * opens the image picker, and the retouch screen opens only once the view model reports a loaded
 * bitmap.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.PLAY_STORE_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentAutoRetouchBinding
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import net.draratro.imagingedge.retouch.RetouchParam

class AutoRetouchFragment : BaseFragment(
    screenId = "SCRID_07_10"
), RetouchListener {

    private val viewModel by viewModels<RetouchViewModel>()
    private val sharedVM by activityViewModels<RetouchSharedViewModel>()

    private lateinit var binding: FragmentAutoRetouchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The version-check and image-load results arrive through this listener, so it is set
        // before loadPresetList and before any click can start a check.
        viewModel.listener = this
        sharedVM.transitionType = RetouchTransition.AUTO_RETOUCH

        binding = FragmentAutoRetouchBinding.inflate(inflater, container, false)

        binding.notUsePreset.setOnClickListener {
            // Without a preset, the current autoRetouch value is staged in tempAutoRetouch before
            // the picker opens.
            sharedVM.tempAutoRetouch = sharedVM.autoRetouch.value
            showImagePicker()
        }

        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val adapterListener = object : AutoRetouchAdapterListener {
            override fun onClickItem(presetItem: PresetItem) {
                // This flag chooses the branch in onFinishCheckRetouch: true opens the image
                // picker.
                viewModel.isAutoRetouchModify = true
                sharedVM.tempAutoRetouch = presetItem.retouchParam
                viewModel.checkExistRetouchNewVersion(presetItem.retouchParam)
            }

            override fun onClickName(presetItem: PresetItem) {
                // False makes onFinishCheckRetouch commit tempAutoRetouch and leave the screen.
                viewModel.isAutoRetouchModify = false
                sharedVM.tempAutoRetouch = presetItem.retouchParam
                viewModel.checkExistRetouchNewVersion(presetItem.retouchParam)
            }
        }
        binding.recyclerView.adapter = AutoRetouchAdapter(requireActivity(), adapterListener)

        viewModel.presetList.observe(viewLifecycleOwner) {
            val adapter = binding.recyclerView.adapter as AutoRetouchAdapter
            // A null list clears the items but leaves presetEmpty at its previous visibility.
            if (it == null) {
                adapter.setItemList(ArrayList())
                return@observe
            }

            if (it.isEmpty()) {
                binding.presetEmpty.visibility = View.VISIBLE
            } else {
                binding.presetEmpty.visibility = View.GONE
            }

            adapter.setItemList(it)
        }

        viewModel.showProgress.observe(viewLifecycleOwner) {
            binding.dialogProgress.dialogProgressView.visibility =
                if (it) View.VISIBLE else View.GONE
        }
        // Only the view is hidden; showProgress keeps its value, so its next true emission shows
        // the overlay again.
        binding.dialogProgress.btnCancel.setOnClickListener {
            binding.dialogProgress.dialogProgressView.visibility = View.GONE
        }

        viewModel.loadPresetList()

        return binding.root
    }

    /**
     * Both branches lead to onFinishCheckRetouch, except the dialog's update-now button, which
     * opens the store page and leaves the selection uncommitted.
     */
    override fun onCheckExistRetouchNewVersion(isExist: Boolean) {
        if (isExist) {
            showExistRetouchNewVersionDialog()
        } else {
            onFinishCheckRetouch()
        }
    }

    private fun showExistRetouchNewVersionDialog() {
        // The dialog is not cancelable, so the user must press one of its two buttons to go on.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.strid_message_force_update_due_to_version_check)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_force_update_later) { _, _ ->
                onFinishCheckRetouch()
            }
            .setNegativeButton(R.string.strid_force_update_now) { _, _ ->
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = PLAY_STORE_URL.toUri()
                startActivity(intent)
            }
            .show()
    }

    private fun onFinishCheckRetouch() {
        if (viewModel.isAutoRetouchModify) {
            showImagePicker()
        } else {
            // For example, tapping a preset's name copies that preset's RetouchParam into
            // autoRetouch and then returns to the previous screen.
            sharedVM.autoRetouch.value = sharedVM.tempAutoRetouch
            findNavController().popBackStack()
        }
    }

    private fun showImagePicker() {
        val importIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // The read-permission flag goes with the returned document URI, and the picker is limited
        // to the image/jpeg type.
        importIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        importIntent.type = "image/jpeg"
        startActivityLaunch.launch(importIntent)
    }

    /**
     * registerForActivityResult must be called before the fragment is created, so it runs here as
     * a property initializer.
     */
    private val startActivityLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { activityResult ->
            if (Activity.RESULT_OK == activityResult.resultCode) {
                val uri = activityResult.data?.data
                // This only records whether a bitmap came back; the bitmap is not used here. A
                // cancelled picker, whose result code is not RESULT_OK, shows no dialog.
                var isSuccess = false

                uri?.let {
                    val bitmap = viewModel.getImageFromUri(requireContext(), it)

                    bitmap?.apply {
                        isSuccess = true
                    }
                }

                if (!isSuccess) {
                    showGetImageErrorDialog()
                }
            }
        }

    override fun onGetImageFromUri(isSuccess: Boolean, bitmap: Bitmap?) {
        if (isSuccess && bitmap != null) {
            // The bitmap goes into the activity-scoped view model before navigating, and this
            // callback is the only place that navigates to show_retouch.
            sharedVM.presetBitmap = bitmap
            findNavController().navigate(R.id.show_retouch)
        } else {
            showGetImageErrorDialog()
        }
    }

    private fun showGetImageErrorDialog() {
        // The show and close events carry the same dialog id, so the two log entries pair up.
        appLogger.write("show_dialog") {
            put("dialog_id", "DLGID_07_03")
        }
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.strid_set_retouch_parameters_failed_to_import)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_07_03")
                    put("reason", "strid_common_ok")
                }
                // Pressing OK reopens the picker, so the user is asked again until an image loads
                // or the picker is cancelled.
                showImagePicker()
            }
            .show()
    }

    /**
     * The remaining RetouchListener callbacks have no role on this screen and are left empty.
     */
    override fun onGetAutoRetouch(retouchParam: RetouchParam?) {}
    override fun onSaveRetouch(isSuccess: Boolean) {}
    override fun onAddPreset(isSuccess: Boolean) {}
    override fun onUpdatePreset(isSuccess: Boolean) {}
    override fun onCheckPresetExceed(result: CheckingPresetResult) {}
}
