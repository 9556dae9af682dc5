/*
 * Shows the user's saved retouch presets in a list and lets them rename, delete, open one for
 * editing, or start a new one. onCreateView sets this fragment as the view model's listener, hooks
 * the list's row callbacks to dialogs and view model calls, observes the preset list and progress
 * state, then starts the list load. Results come back through the RetouchListener callbacks. Those
 * callbacks either show a dialog or navigate to show_preset_create. Before navigating, they set
 * transitionType on the activity-scoped shared view model so the next screen knows whether it is
 * editing or creating.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.RETOUCH_PRESET_NAME_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPresetSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.PLAY_STORE_URL
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CodePointCountInputFilter
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException
import net.draratro.imagingedge.retouch.RetouchParam

/**
 * Implements RetouchListener only to receive the view model's results. Several callbacks are left
 * empty because this screen does not act on them.
 */
class PresetSettingFragment : BaseFragment(screenId = "SCRID_07_05_02"), RetouchListener {
    /**
     * Scoped to this fragment, so the preset list and load status are rebuilt whenever the
     * fragment is.
     */
    private val viewModel: RetouchViewModel by viewModels()
    /**
     * Scoped to the activity, so transitionType and selectedPresetItem are still there for the
     * create/edit screen after navigation.
     */
    private val sharedVM: RetouchSharedViewModel by activityViewModels()

    private lateinit var binding: FragmentPresetSettingBinding

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.setting_preset_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_create -> {
                // The check only runs when showProgress is exactly false. A null value before the
                // first emission, or true while work is running, makes the tap a no-op that is
                // still reported as handled.
                if (viewModel.showProgress.value == false) {
                    viewModel.checkPresetExceed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onGetAutoRetouch(retouchParam: RetouchParam?) {
    }

    override fun onGetImageFromUri(isSuccess: Boolean, bitmap: Bitmap?) {
    }

    /**
     * Answers checkExistRetouchNewVersion from onClickUpdate. selectedPresetItem is already set at
     * that point, so the edit screen can read it.
     */
    override fun onCheckExistRetouchNewVersion(isExist: Boolean) {
        if (isExist) {
            showExistRetouchNewVersionDialog()
        } else {
            sharedVM.transitionType = RetouchTransition.PRESET_EDIT
            findNavController().navigate(R.id.show_preset_create)
        }
    }

    override fun onSaveRetouch(isSuccess: Boolean) {
    }

    /**
     * Answers the updatePreset call made by the rename dialog. On failure, the screen pops itself
     * off the back stack only after the user confirms the dialog.
     */
    override fun onUpdatePreset(isSuccess: Boolean) {
        if (isSuccess) {
            Toast.makeText(requireContext(), R.string.strid_dlg_succees_change_project_settings, Toast.LENGTH_SHORT).show()
        } else {
            showSimpleDialog(R.string.strid_dlg_fail_to_change_project_settings, "DLGID_01_19") { di, which ->
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_01_19")
                    put("reason", "strid_common_ok")
                }
                findNavController().popBackStack()
            }
        }
    }

    override fun onAddPreset(isSuccess: Boolean) {
    }

    /**
     * Any result other than SUCCEEDED or EXCEED shows nothing.
     */
    override fun onCheckPresetExceed(result: CheckingPresetResult) {
        if (result == CheckingPresetResult.SUCCEEDED) {
            sharedVM.transitionType = RetouchTransition.PRESET_CREATE
            findNavController().navigate(R.id.show_preset_create)
        } else if (CheckingPresetResult.EXCEED == result) {
            showSimpleDialog(R.string.strid_set_retouch_parameters_exceed_num_of_preset, "DLGID_17_07")
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. "Later" goes on to edit
     * mode, exactly as when no newer version exists. "Now" opens the store page and does not
     * navigate at all.
     */
    private fun showExistRetouchNewVersionDialog() {
        appLogger.write("show_dialog") {
            put("dialog_id", "DLGID_14_05")
        }
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.strid_message_force_update_due_to_version_check)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_force_update_later) { _, _ ->
                sharedVM.transitionType = RetouchTransition.PRESET_EDIT
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_14_05")
                    put("reason", "strid_force_update_later")
                }
                findNavController().navigate(R.id.show_preset_create)
            }
            .setNegativeButton(R.string.strid_force_update_now) { _, _ ->
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_14_05")
                    put("reason", "strid_force_update_now")
                }
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = PLAY_STORE_URL.toUri()
                startActivity(intent)
            }
            .show()
    }

    /**
     * The filter caps the name at the upper bound of RETOUCH_PRESET_NAME_LENGTH_RANGE in code
     * points, not chars. An emoji made of a surrogate pair therefore counts as one.
     */
    private fun showEditNameDialog(presetItem: PresetItem) {
        @SuppressLint("InflateParams")
        val layout = layoutInflater.inflate(R.layout.dialog_edit_preset_name, null)
        val presetName = layout.findViewById<EditText>(R.id.preset_name)
        presetName.filters =
            arrayOf<InputFilter>(CodePointCountInputFilter(RETOUCH_PRESET_NAME_LENGTH_RANGE.last))
        presetName.setText(presetItem.retouchParam.makerInfo.name)
        AlertDialog.Builder(requireContext(), R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
            .setMessage(R.string.strid_dlg_set_retouch_parameters_name)
            .setView(layout)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                if (presetName.text.toString().isNotEmpty()) {
                    // The name is written into the shared presetItem object before the update, so
                    // the item in the list already holds the new name even if the update then
                    // fails.
                    presetItem.retouchParam.makerInfo.name = presetName.text.toString()
                    viewModel.updatePreset(presetItem, true)
                }
            }
            .setNegativeButton(R.string.strid_common_cancel, null)
            .show()
    }

    /**
     * Deletion runs only after the user confirms with OK. Cancel leaves the preset untouched.
     */
    private fun showDeleteDialog(presetItem: PresetItem) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.strid_set_retouch_parameters_delete_selected_parameters)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                viewModel.deletePreset(presetItem)
            }
            .setNegativeButton(R.string.strid_common_cancel, null)
            .show()
    }

    /**
     * Returns without logging or showing anything if the fragment is detached. The caller's
     * listener runs before the close is logged.
     */
    private fun showSimpleDialog(
        @StringRes messageId: Int,
        digId: String,
        listener: DialogInterface.OnClickListener? = null
    ) {
        if (context == null) {
            return
        }
        appLogger.write("show_dialog") {
            put("dialog_id", digId)
        }
        AlertDialog.Builder(context!!)
            .setMessage(messageId)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_common_ok) { di, i ->
                listener?.onClick(di, i)
                appLogger.write("close_dialog") {
                    put("dialog_id", digId)
                    put("reason", "strid_common_ok")
                }
            }
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before any view model call below, so results from loadPresetList and later actions
        // reach this instance. Setting it again on each view creation keeps it pointing at the
        // current fragment.
        viewModel.listener = this
        binding = FragmentPresetSettingBinding.inflate(inflater, container, false)

        // Returning from a preset screen: reset the load status and continue in create mode.
        if (sharedVM.transitionType == RetouchTransition.BACK_PRESET) {
            viewModel.loadStatus = RetouchViewModel.LoadStatus.PREPARE
            sharedVM.transitionType = RetouchTransition.PRESET_CREATE
        }

        // setup recycle view adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Rename and delete first ask the user through a dialog. Update goes straight to the
        // version check.
        binding.recyclerView.adapter = PresetSettingAdapter(object : PresetSettingItemListener {
            override fun onClickName(presetItem: PresetItem) {
                showEditNameDialog(presetItem)
            }

            override fun onClickUpdate(presetItem: PresetItem) {
                // Stored before the check because the navigation that follows happens later, in a
                // callback, and the next screen reads the item from here.
                sharedVM.selectedPresetItem = presetItem
                viewModel.checkExistRetouchNewVersion(presetItem.retouchParam)
            }

            override fun onClickDelete(presetItem: PresetItem) {
                showDeleteDialog(presetItem)
            }
        })

        // A null list empties the adapter but leaves presetEmpty as it was. An empty list shows
        // it. For example, a list of 3 items hides presetEmpty and shows 3 rows.
        viewModel.presetList.observe(viewLifecycleOwner, Observer {
            val adapter = binding.recyclerView.adapter as PresetSettingAdapter
            if (it == null) {
                adapter.setItemList(ArrayList())
            } else {
                binding.presetEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                adapter.setItemList(it)
            }
        })

        viewModel.showProgress.observe(viewLifecycleOwner) {
            binding.dialogProgress.dialogProgressView.visibility =
                if (it) View.VISIBLE else View.GONE
        }
        // Only hides the overlay. showProgress is unchanged, so the next true emission shows it
        // again.
        binding.dialogProgress.btnCancel.setOnClickListener {
            // hide progress dialog
            binding.dialogProgress.dialogProgressView.visibility = View.GONE
        }

        // The completion handler gets the failure cause, or null on success. Only maintenance and
        // network failures get a dialog that navigates up. Success and any other exception show
        // nothing here.
        viewModel.loadPresetList().invokeOnCompletion {
            if (it is MaintenanceException) {
                val dialogFragment = NavigateUpDialogFragment(
                    R.string.strid_ieserver_maintenance,
                    "DLGID_13_12"
                )
                dialogFragment.show(childFragmentManager)
            } else if (it is NetworkException) {
                val dialogFragment = NavigateUpDialogFragment(
                    R.string.strid_dlg_network_not_connect,
                    "DLGID_01_15"
                )
                dialogFragment.show(childFragmentManager)
            }
        }
        return binding.root
    }

}
