/*
 * Shows retouch presets in a vertical list and lets the user pick one to hand back through the
 * activity-scoped shared view model. onCreateView inflates the binding and gives the adapter a
 * listener that opens a confirmation dialog. It then observes the preset list and progress flag on
 * the view lifecycle and starts the load. Maintenance and network failures of that load raise
 * alert dialogs. Confirming a preset stores its retouch parameters in the shared view model and
 * then pops the back stack.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPresetApplyBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

class PresetApplyFragment : BaseFragment(screenId = "SCRID_07_05_01") {
    private lateinit var binding: FragmentPresetApplyBinding
    private val viewModel: RetouchViewModel by viewModels()
    /**
     * Scoped to the activity, so a value written here outlives this fragment once it is popped.
     */
    private val sharedRetouchViewModel: RetouchSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPresetApplyBinding.inflate(inflater, container, false).apply {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                // Row taps go through this listener, so selection always passes through the
                // confirmation dialog.
                adapter = PresetApplyAdapter(object : PresetApplyItemListener {
                    override fun onClick(presetItem: PresetItem) {
                        showConfirmDialog(presetItem)
                    }
                })
            }
        }

        viewModel.presetList.observe(viewLifecycleOwner) {
            val adapter = binding.recyclerView.adapter as PresetApplyAdapter
            // A null list is shown as an empty adapter.
            it?.let { presetList ->
                binding.presetEmpty.isVisible = presetList.isEmpty()
                adapter.setItemList(presetList)
            } ?: adapter.setItemList(arrayListOf())
        }
        viewModel.showProgress.observe(viewLifecycleOwner) {
            binding.dialogProgress.dialogProgressView.isVisible = it
        }
        // Cancel only hides the overlay; the load job started below is not cancelled by it.
        binding.dialogProgress.btnCancel.setOnClickListener {
            binding.dialogProgress.dialogProgressView.visibility = View.GONE
        }

        // The handler gets the job's failure cause, or null on success. Only these two exception
        // types show a dialog, and any other outcome is ignored.
        viewModel.loadPresetList().invokeOnCompletion {
            when (it) {
                is MaintenanceException -> {
                    AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12").show(childFragmentManager)
                }
                is NetworkException -> {
                    AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(
                        childFragmentManager
                    )
                }
            }
        }

        return binding.root
    }

    private fun showConfirmDialog(presetItem: PresetItem) {
        // Not cancelable, so only OK or Cancel closes it; Cancel passes a null listener and just
        // dismisses.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.strid_set_retouch_parameters_adapt_parameter)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                sharedRetouchViewModel.applyRetouchParam = presetItem.retouchParam
                // Runs after the parameter is stored, so it is already set when this fragment
                // leaves.
                findNavController().popBackStack()
            }
            .setNegativeButton(R.string.strid_common_cancel, null)
            .show()
    }
}
