/*
 * Shows a dialog panel that reports a project's live gallery state and upload connectivity, and
 * lets the user start, pause, resume or end the live gallery. The panel shares
 * ProjectGalleryViewModel with its parent fragment. It asks the view model to fetch the status,
 * renders each value the LiveData emits, and fetches again after a network change or a finished
 * update. State changes go through LiveGalleryStateChangeDialog, which is shown in the parent's
 * child fragment manager and finds the panel there by its class-name tag to call updateStatus, so
 * the panel must be shown in that same manager through show. DeleteUrlDialog reports a deleted
 * URL, and DeleteUrlCheckStatus, saved in the fragment arguments, keeps that dialog to a single
 * appearance.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.PanelLiveGalleryUploadBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryStatus
import jp.co.draratro.imagingedgemobile.visualstory.network.NetworkState
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AbstractAlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.collect
import net.draratro.imagingedge.EventStatus
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.LiveStatus
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

/**
 * The panel has no state of its own beyond the delete-URL check. Its texts, button visibility and
 * clickability are rebuilt from the view model's current LiveGalleryStatus on each emission and on
 * each width change.
 */
class LiveGalleryUploadPanel : DialogFragment() {

    /**
     * The view model is owned by the parent fragment, so the panel, its nested dialogs and the
     * parent all read the same status and project ID. This needs the panel to be attached to a
     * parent fragment before first use.
     */
    private val viewModel: ProjectGalleryViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private lateinit var binding: PanelLiveGalleryUploadBinding

    // Kept in the arguments so the deleted-URL dialog is shown only once
    private var deleteUrlCheckStatus = DeleteUrlCheckStatus.START

    /**
     * Restores the check status, wires every click, starts the upload-content and status observers
     * and sends the first status fetch. The layout is inflated with the activity's inflater, and
     * the container argument is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            // Reading the check status back after recreation keeps a dialog that was already shown
            // from appearing a second time.
            deleteUrlCheckStatus = it.getSerializable(KEY_DELETE_URL_CHECK_STATUS) as DeleteUrlCheckStatus
        }
        binding = PanelLiveGalleryUploadBinding.inflate(requireActivity().layoutInflater)
        binding.apply {
            // The status observer drops values while the window has zero width. This listener
            // renders the latest status once the width actually changes, for example from 0 to the
            // width set in onStart.
            root.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
                // Refresh the states when the width changes
                if (right - left != oldRight - oldLeft) {
                    viewModel.liveGalleryStatus.value?.let {
                        updatedLiveGalleryStates(it)
                    }
                }
            }
            liveStatusButton.setOnClickListener {
                // Each live state maps to a confirmation message and a target state: BEFORE_LIVE
                // leads to START_LIVE (start), START_LIVE to READY_FOR_LIVE (pause), and
                // READY_FOR_LIVE back to START_LIVE (resume). Any other state opens no dialog.
                with(viewModel.liveGalleryStatus.value) {
                    when (this) {
                        LiveGalleryStatus.BEFORE_LIVE -> {
                            showLiveGalleryStateChangeDialog(R.string.strid_live_gallery_start_desc,
                                LiveGalleryStatus.START_LIVE, this)
                        }
                        LiveGalleryStatus.START_LIVE -> {
                            showLiveGalleryStateChangeDialog(R.string.strid_live_gallery_pause_desc,
                                LiveGalleryStatus.READY_FOR_LIVE, this)
                        }
                        LiveGalleryStatus.READY_FOR_LIVE -> {
                            showLiveGalleryStateChangeDialog(R.string.strid_live_gallery_resume_desc,
                                LiveGalleryStatus.START_LIVE, this)
                        }
                        else -> {}
                    }
                }
            }
            eventStatusButton.setOnClickListener {
                // Ending passes no current state, because finish_live_gallery is logged the same
                // way whatever the live state was.
                showLiveGalleryStateChangeDialog(R.string.strid_live_gallery_end_desc, LiveGalleryStatus.END_EVENT, null)
            }
            liveInfo.setOnClickListener {
                findNavController().navigate(R.id.show_livegallery_tutorial)
            }
            close.setOnClickListener {
                dismiss()
                appLogger.write("close_live_gallery_panel") {
                    put("project_id", viewModel.sharedVM.projectID.value)
                }
            }

            liveSettingsOrShare.apply {
                // The underline flag is ORed into the existing flags, so other paint flags are
                // kept.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    findNavController().navigate(
                        R.id.show_livegallery_settings,
                        liveGalleryBundle(viewModel.sharedVM.projectID, UpIndicatorStyle.CROSS)
                    )
                }
            }

            liveUploadSettings.apply {
                // Copies the flags from liveSettingsOrShare, which already carry the underline.
                paintFlags = binding.liveSettingsOrShare.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    findNavController().navigate(R.id.show_upload_network_setting)
                }
            }

            // Collection runs only while the view is resumed. Each emission of the uploading set
            // re-derives the upload status text.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                ieRepository.uploadingContents.collect {
                    updateUploadStatus()
                }
            }

            // Null values are ignored, and so are values that arrive before the dialog window has
            // a width. In that case the check status does not advance either.
            viewModel.liveGalleryStatus.observe(viewLifecycleOwner, { status ->
                if (status == null) {
                    return@observe
                } else {
                    dialog?.window?.decorView?.apply {
                        if (width == 0) return@observe
                    }
                }
                if (status == LiveGalleryStatus.URL_DELETED) {
                    binding.liveError.visibility = View.VISIBLE
                    binding.liveStatusButton.isClickable = false
                    binding.liveError.text = getString(R.string.strid_live_gallery_deleated_desc)

                    // Show the deleted-URL dialog only once
                    if (deleteUrlCheckStatus != DeleteUrlCheckStatus.SHOWED) {
                        // closePanel is true only when an earlier status was already rendered,
                        // meaning the URL disappeared while the panel was open. If the first
                        // status is already URL_DELETED, the dialog leaves the panel open.
                        DeleteUrlDialog(
                            R.string.strid_live_gallery_deleted_desc,
                            deleteUrlCheckStatus == DeleteUrlCheckStatus.EVENT
                        ).show(parentFragmentManager)
                        deleteUrlCheckStatus = DeleteUrlCheckStatus.SHOWED
                    }
                } else {
                    binding.liveError.visibility = View.GONE
                    binding.liveStatusButton.isClickable = true
                }
                // The first rendered status moves START to EVENT. A later URL_DELETED then closes
                // the panel.
                if (deleteUrlCheckStatus == DeleteUrlCheckStatus.START) {
                    deleteUrlCheckStatus = DeleteUrlCheckStatus.EVENT
                }
                // Replaces the arguments with a bundle that holds only this key. It is written on
                // every emission so that recreation restores the latest check status.
                arguments = bundleOf(KEY_DELETE_URL_CHECK_STATUS to deleteUrlCheckStatus)
                updatedLiveGalleryStates(status)
            })

            // A connectivity change triggers a new status fetch and recomputes the offline,
            // uploading or online text.
            NetworkState.observe(viewLifecycleOwner, requireContext()) {
                getLiveGalleryStatus()
                updateUploadStatus()
            }
            // The initial fetch. Its result reaches the panel through the liveGalleryStatus
            // observer, and its failure through handleGetLiveGalleryStatus.
            getLiveGalleryStatus()
            appLogger.write("open_live_gallery_panel") {
                put("project_id", viewModel.sharedVM.projectID.value)
            }
        }

        return binding.root
    }

    /**
     * Clears the view model's reference to the panel. DeleteUrlDialog also closes the panel
     * through this override.
     */
    override fun dismiss() {
        super.dismiss()
        viewModel.liveGalleryUploadPanel = null
    }

    /**
     * Hides all four status views first, so each state only has to switch on the ones it uses.
     */
    private fun updatedLiveGalleryStates(status: LiveGalleryStatus) {
        // Live gallery state
        binding.apply {
            liveStatus.visibility = View.GONE
            liveDescription.visibility = View.GONE
            liveStatusButton.visibility = View.GONE
            eventStatusButton.visibility = View.GONE
            // A new isEditor observer is registered on each call. Every observer keeps the status
            // it was registered with.
            viewModel.isEditor.observe(viewLifecycleOwner, Observer {
                // An editor whose URL is not yet created gets INVISIBLE rather than GONE, so the
                // link keeps its space in the layout.
                liveSettingsOrShare.visibility = if (it && status == LiveGalleryStatus.URL_NOT_CREATED) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            })
            when (status) {
                LiveGalleryStatus.BEFORE_LIVE -> {
                    liveStatus.visibility = View.VISIBLE
                    liveStatus.text = context?.getString(R.string.strid_upload_panel_gallery_undelivered)
                    liveStatusButton.visibility = View.VISIBLE
                    liveStatusButton.text = context?.getString(R.string.strid_item_live_start)
                }
                // Started and paused states show no status label. These are the only states that
                // show the end-event button.
                LiveGalleryStatus.START_LIVE -> {
                    liveStatusButton.visibility = View.VISIBLE
                    liveStatusButton.text = context?.getString(R.string.strid_item_live_pause)
                    eventStatusButton.visibility = View.VISIBLE
                }
                LiveGalleryStatus.READY_FOR_LIVE -> {
                    liveStatusButton.visibility = View.VISIBLE
                    liveStatusButton.text = context?.getString(R.string.strid_item_live_resume)
                    eventStatusButton.visibility = View.VISIBLE
                }
                LiveGalleryStatus.URL_NOT_CREATED -> {
                    liveStatus.visibility = View.VISIBLE
                    liveStatus.text = context?.getString(R.string.strid_item_not_created)
                    liveDescription.visibility = View.VISIBLE
                    liveDescription.text = context?.getString(R.string.strid_upload_panel_gallery_not_created_description)
                }
                LiveGalleryStatus.URL_DELETED -> {
                    liveStatus.visibility = View.VISIBLE
                    liveStatus.text = context?.getString(R.string.strid_upload_panel_gallery_deleted)
                    liveDescription.visibility = View.VISIBLE
                    liveDescription.text = context?.getString(R.string.strid_upload_panel_gallery_deleted_description)
                }
                LiveGalleryStatus.END_EVENT -> {
                    liveStatus.visibility = View.VISIBLE
                    liveStatus.text = context?.getString(R.string.strid_upload_panel_gallery_end_of_delivery)
                    liveDescription.visibility = View.VISIBLE
                    liveDescription.text = context?.getString(R.string.strid_upload_panel_gallery_end_of_delivery_description)
                }
            }
        }
    }

    /**
     * Checks conditions in priority order. Offline wins, then WIFI_ONLY without Wi-Fi also counts
     * as offline, then a non-empty uploading set, then online. For example, on mobile data with
     * WIFI_ONLY set and three items uploading, the text is offline.
     */
    internal fun updateUploadStatus() {
        val ctx = requireContext()
        val networkState = ctx.getNetworkState()
        val uploadNetwork = appPrefs.uploadNetwork
        binding.uploadStatus.text = when {
            // オフライン時
            !networkState.isConnected -> {
                getString(R.string.strid_item_offline)
            }
            // 「Wi-Fi経由のみで更新」がonかつ、Wi-Fi接続がない時。
            uploadNetwork == UploadNetwork.WIFI_ONLY && !networkState.isWiFi -> {
                getString(R.string.strid_item_offline)
            }
            // 投稿中のimageIdが1つ以上あったら投稿中
            ieRepository.uploadingContents.value.isNotEmpty() -> getString(R.string.strid_upload_panel_status_uploading)
            else -> getString(R.string.strid_upload_panel_status_online)
        }
    }

    override fun onStart() {
        super.onStart()

        // The width is fixed at 320 dp, converted to pixels. A density of 2.75 gives 880 px, and
        // the height wraps its content.
        val density = context?.resources?.displayMetrics?.density
        if (density != null) {
            dialog?.window?.setLayout((320 * density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The tag is the class's simple name, which is the same name both nested dialogs use to find
     * the panel.
     */
    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    /**
     * The dialog is shown in the parent's child manager, so its own parent fragment is this
     * panel's parent. That lets it share the view model and find the panel by tag.
     */
    private fun showLiveGalleryStateChangeDialog(message: Int, requestState: LiveGalleryStatus, currentState: LiveGalleryStatus?) {
        LiveGalleryStateChangeDialog(message, requestState, currentState)
            .show(requireParentFragment().childFragmentManager)
    }

    internal fun getLiveGalleryStatus() {
        // The fetch job's completion cause decides whether the error line is shown.
        viewModel.getLiveGalleryStatus(viewModel.sharedVM.projectID).invokeOnCompletion { cause ->
            handleGetLiveGalleryStatus(cause)
        }
    }

    /**
     * A null cause clears the error and re-enables the live button. Any other cause, including
     * cancellation, shows an error and disables the button, with a specific message only for
     * NetworkException.
     */
    fun handleGetLiveGalleryStatus(cause: Throwable?) {
        when (cause) {
            null -> {
                binding.liveError.visibility = View.GONE
                binding.liveStatusButton.isClickable = true
            }
            else -> {
                binding.liveError.visibility = View.VISIBLE
                binding.liveStatusButton.isClickable = false
                if (cause is NetworkException) {
                    binding.liveError.text = getString(R.string.strid_live_gallery_err_network_not_connect)
                } else {
                    binding.liveError.text = getString(R.string.strid_live_gallery_err_other)
                }
            }
        }
    }

    /**
     * Sends the new event and live states. On success, only an END event closes the panel.
     * Maintenance and network failures show alert dialogs, cancellation shows nothing, and any
     * other failure shows a dialog that navigates up.
     */
    private fun updateStatus(
        projectID: FolderID,
        status: EventStatus,
        liveStatus: LiveStatus
    ) {
        viewModel.updateLiveGalleryStatus(
            projectID,
            status,
            liveStatus
        ).invokeOnCompletion { cause ->
            when (cause) {
                null -> {
                    if (status == EventStatus.END) {
                        dismiss()
                    }
                }
                is MaintenanceException -> {
                    val dialog = AlertDialogFragment(R.string.strid_ieserver_maintenance, "13_12")
                    parentFragment?.childFragmentManager?.let { dialog.show(it) }
                }
                is NetworkException -> {
                    val dialog = AlertDialogFragment(R.string.strid_dlg_network_not_connect, "01_15")
                    parentFragment?.childFragmentManager?.let { dialog.show(it) }
                }
                is CancellationException -> { /* do nothing */ }
                else -> {
                    val dialog = NavigateUpDialogFragment(R.string.strid_dlg_ccpf_connection_err, "20_07")
                    parentFragment?.childFragmentManager?.let { dialog.show(it) }
                }
            }
            // Runs after every outcome, including failure and cancellation, so the panel re-reads
            // the status from the server.
            getLiveGalleryStatus()
        }
    }

    /**
     * Keeps its values in the arguments, and the no-argument constructor lets the fragment manager
     * recreate it from them.
     */
    class DeleteUrlDialog() : AbstractAlertDialogFragment() {
        private var messageID by Delegates.notNull<Int>()
        private var closePanel = false

        @Suppress("unused")
        constructor(messageId: Int, closePanel: Boolean) : this() {
            arguments = bundleOf(
                KEY_MESSAGE to messageId,
                KEY_CLOSE_PANEL to closePanel
            )
        }

        override fun getMessage() = getString(messageID)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // The values must be read before getMessage runs, because the notNull delegate throws
            // when it is read unset.
            messageID = requireArguments().getInt(KEY_MESSAGE)
            closePanel = requireArguments().getBoolean(KEY_CLOSE_PANEL)

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun show(manager: FragmentManager, tag: String?) {
            // If a fragment with the same tag is already in the manager, no second copy is added.
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag)
            }
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()

            // LiveGalleryUploadPanelを閉じる
            if (closePanel) {
                // The panel showed this dialog in its own parentFragmentManager, so the panel is
                // found in that same manager under its simple class name.
                val panel = parentFragmentManager.findFragmentByTag(LiveGalleryUploadPanel::class.simpleName)
                (panel as? DialogFragment)?.dismiss()
            }
        }

        companion object {
            private const val KEY_CLOSE_PANEL = "KEY_CLOSE_PANEL"
            private const val KEY_MESSAGE = "KEY_MESSAGE"
        }
    }

    /**
     * Confirms one state change, then forwards it to the panel found by tag. Its message, target
     * state and optional current state all live in the arguments.
     */
    class LiveGalleryStateChangeDialog() : AbstractAlertDialogFragment() {
        private var messageID by Delegates.notNull<Int>()
        private lateinit var requestState: LiveGalleryStatus
        private var currentState: LiveGalleryStatus? = null
        private val viewModel: ProjectGalleryViewModel by viewModels(ownerProducer = { requireParentFragment() })

        @Suppress("unused")
        constructor(messageId: Int, requestState: LiveGalleryStatus, currentState: LiveGalleryStatus?) : this() {
            arguments = bundleOf(
                KEY_MESSAGE to messageId,
                KEY_REQUEST_STATE to requestState,
                KEY_CURRENT_STATE to currentState
            )
        }

        override fun getMessage() = getString(messageID)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            messageID = requireArguments().getInt(KEY_MESSAGE)
            requestState = requireArguments().getSerializable(KEY_REQUEST_STATE) as LiveGalleryStatus
            // Uses a safe cast because the end-event dialog stores a null current state.
            currentState = requireArguments().getSerializable(KEY_CURRENT_STATE) as? LiveGalleryStatus

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun onClickPositiveButton() {
            dismiss()
            // START_LIVE sends START/START and is logged as a start or a resume depending on the
            // previous state. READY_FOR_LIVE sends START/END (pause), and END_EVENT sends END/END.
            when (requestState) {
                LiveGalleryStatus.START_LIVE -> {
                    updateStatus(viewModel.sharedVM.projectID, EventStatus.START, LiveStatus.START)
                    if (currentState == LiveGalleryStatus.BEFORE_LIVE) {
                        appLogger.write("start_live_gallery") {
                            put("project_id", viewModel.sharedVM.projectID.value)
                        }
                    } else if (currentState == LiveGalleryStatus.READY_FOR_LIVE) {
                        appLogger.write("resume_live_gallery") {
                            put("project_id", viewModel.sharedVM.projectID.value)
                        }
                    }
                }
                LiveGalleryStatus.READY_FOR_LIVE -> {
                    updateStatus(viewModel.sharedVM.projectID, EventStatus.START, LiveStatus.END)
                    appLogger.write("pause_live_gallery") {
                        put("project_id", viewModel.sharedVM.projectID.value)
                    }
                }
                LiveGalleryStatus.END_EVENT -> {
                    updateStatus(viewModel.sharedVM.projectID, EventStatus.END, LiveStatus.END)
                    appLogger.write("finish_live_gallery") {
                        put("project_id", viewModel.sharedVM.projectID.value)
                    }
                }
                else -> {}
            }
        }

        private fun updateStatus(
            projectID: FolderID,
            status: EventStatus,
            liveStatus: LiveStatus
        ) {
            // Searches the shared parent's child manager. If no panel is attached, the request is
            // dropped.
            val panel = requireParentFragment().childFragmentManager.findFragmentByTag(LiveGalleryUploadPanel::class.simpleName)
            (panel as? LiveGalleryUploadPanel)?.updateStatus(projectID, status, liveStatus)
        }

        override fun getNegativeLabel(): String? {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        override fun getNegativeLabelId(): String? {
            // Returns the resource name of the cancel string that getNegativeLabel shows.
            return "strid_common_cancel"
        }

        companion object {
            private const val KEY_CURRENT_STATE = "KEY_CURRENT_STATE"
            private const val KEY_MESSAGE = "KEY_MESSAGE"
            private const val KEY_REQUEST_STATE = "KEY_REQUEST_STATE"
        }
    }

    companion object {
        private const val KEY_DELETE_URL_CHECK_STATUS = "KEY_DELETE_URL_CHECK_STATUS"
    }

    /**
     * The status moves from START to EVENT after the first rendered status, and from either one to
     * SHOWED once DeleteUrlDialog has been shown. It never moves back.
     */
    enum class DeleteUrlCheckStatus {
        // No status received yet
        START,
        // Status received
        EVENT,
        // ダイアログ表示済み
        SHOWED
    }
}
