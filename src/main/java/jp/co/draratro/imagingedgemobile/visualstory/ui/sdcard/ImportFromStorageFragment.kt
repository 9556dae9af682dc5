/*
 * Lists the contents of a storage location given by a SAF path in a four-column grid, lets the
 * user narrow it to protected items or pick by date, and hands the selection to an import dialog.
 * The fragment reads its project ID and path into the view model in onCreate, then renders
 * whatever the view model's LiveData publishes and starts loading once the view exists. The view
 * model owns the selection and the filter flag, and the adapter reads both when rebuilding. While
 * resumed, a USB detach broadcast opens a dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentImportFromStorageBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupWorkError

class ImportFromStorageFragment : BaseFragment(
    screenId = "SCRID_23_01"
) {
    private val viewModel: ImportFromStorageViewModel by viewModels()
    private lateinit var binding: FragmentImportFromStorageBinding
    private lateinit var adapter: StorageContentAdapter

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    USBDetachedDialog().show(parentFragmentManager)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments must be supplied; if the project ID is missing, the cast of a null value
        // throws.
        viewModel.projectID = requireArguments().getSerializable("project_id") as FolderID
        viewModel.safPath = Uri.parse(requireArguments().getString("saf_path"))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImportFromStorageBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // The saved flag is applied before the listener is attached, so restoring it does not
        // trigger a rebuild; later toggles reach the adapter assigned below.
        binding.protectedSwitchLayout.protectedSwitch.isChecked = viewModel.onlyProtected
        binding.protectedSwitchLayout.protectedSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onlyProtected = isChecked
            adapter.updateListView()
        }
        val layoutManager =
            GridLayoutManager(context, SPAN_COUNT) // create a GridLayoutManager with 4 columns
        adapter = StorageContentAdapter(requireContext(), viewModel, layoutManager)
        // Header rows take all four columns so that each header starts its own row, while every
        // other item fills one cell.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // header item will be used 4 columns, other items 1 column
                    return if (adapter.getItemViewType(position) == HolderType.HEADER.ordinal) SPAN_COUNT else 1
                }
            }
        binding.importButton.setOnClickListener {
            val selectedContents =
                viewModel.selectedContents.value ?: return@setOnClickListener
            // Nothing happens when nothing is selected, matching the dimmed button.
            if (selectedContents.size < 1) {
                return@setOnClickListener
            }
            // Options are joined with List.toString, so a protected-only, date-checked import
            // sends "[protected, day]", and with neither set the value is "[not_use]".
            val importOption = mutableListOf<String>()
            if (viewModel.onlyProtected) {
                importOption.add("protected")
            }
            if (adapter.isDateChecked) {
                importOption.add("day")
            }
            if (importOption.isEmpty()) {
                importOption.add("not_use")
            }
            TemporarilySavedDialogFragment(
                viewModel.projectID,
                selectedContents.toList(),
                importOption.toString()
            ).show(
                parentFragmentManager
            )
        }
        // The button starts dimmed until the selection observer delivers a non-empty set.
        binding.importIcon.alpha = 0.5f
        binding.importText.alpha = 0.5f
        viewModel.selectedContents.observe(viewLifecycleOwner) {
            val alpha = if (it.count() > 0) {
                1.0f
            } else {
                0.5f
            }
            binding.importIcon.alpha = alpha
            binding.importText.alpha = alpha
        }
        // Suppress the default change animations.
        val animator = binding.gallery.itemAnimator as DefaultItemAnimator
        animator.supportsChangeAnimations = false
        binding.gallery.layoutManager = layoutManager
        binding.gallery.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any new storage list rebuilds the adapter's rows from the view model.
        viewModel.storageItemList.observe(viewLifecycleOwner) {
            adapter.updateListView()
        }
        viewModel.loadStatus.observe(viewLifecycleOwner) {
            // Only LOADED swaps the spinner for the gallery; for any other status the spinner
            // stays visible.
            if (it == ImportFromStorageViewModel.LoadStatus.LOADED) {
                binding.progressBar.visibility = View.GONE
                binding.galleryLayout.visibility = View.VISIBLE
            }
        }
        viewModel.loadException.observe(viewLifecycleOwner) {
            // Only these two group error codes show a dialog; other exceptions are ignored here.
            if (it is ClientException) {
                when (it.code) {
                    GroupWorkError.NOT_SHARED_GROUP_CODE, GroupWorkError.NOT_MEMBER_CODE -> {
                        SynchroErrorSharingProject().show(childFragmentManager)
                    }
                }
            }
        }
        // The spinner is shown before loading begins so the empty gallery is never visible during
        // the fetch.
        binding.progressBar.visibility = View.VISIBLE
        binding.galleryLayout.visibility = View.GONE
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Registration happens in onResume and is paired with onPause, so detach events are only
        // handled while the screen is in front.
        requireContext().registerReceiver(receiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on the onResume pairing.
        requireContext().unregisterReceiver(receiver)
    }

    /**
     * Confirming the sharing error leaves this screen by navigating to the main graph.
     */
    class SynchroErrorSharingProject :
        AlertDialogFragment(R.string.strid_synchro_error_sharing_project, "DLGID_13_25") {

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            findNavController().navigate(R.id.navgraph_main)
        }
    }

    companion object {
        /**
         * Sets the grid's column count and the span of a header row.
         */
        private const val SPAN_COUNT = 4
    }
}
