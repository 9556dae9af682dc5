/*
 * Shows the live gallery settings screen for one project and drives its buttons from
 * LiveGallerySettingsViewModel state. onCreate reads the project ID from the arguments built by
 * liveGalleryBundle. It hands that ID to a LiveGalleryPasswordViewModel scoped to the live gallery
 * navigation graph, so the password edit screen shares that instance. onCreateView starts the
 * load, then its observers map status, URL, remaining count and ownership onto views. Create,
 * delete and restart each open a progress dialog subclass: its onStart triggers the operation, and
 * observers on the shared view model dismiss it and report the outcome.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import androidx.core.os.bundleOf
import net.draratro.imagingedge.FolderID
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.FAQ_LIVE_GALLERY_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLivegallerySettingsBinding
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryStatus
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.isOwner
import jp.co.draratro.imagingedgemobile.visualstory.isShared
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.LiveGalleryURL
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

/**
 * Argument key for the up indicator; the same string literal is read back in onCreateView.
 */
const val UP_INDICATOR_STYLE_KEY = "up_indicator_style"

/**
 * Builds the arguments this fragment expects. project_id is read back with getSerializable in
 * onCreate, and the style decides whether the action bar shows a close icon.
 */
fun liveGalleryBundle(
    projectID: FolderID,
    upIndicatorStyle: UpIndicatorStyle
): Bundle = bundleOf(
    "project_id" to projectID,
    UP_INDICATOR_STYLE_KEY to upIndicatorStyle,
)

class LiveGallerySettingsFragment : BaseFragment(
    screenId = "SCRID_21_01"
) {
    // Scoped to this fragment; the progress dialogs reach the same instance through
    // requireParentFragment.
    internal val viewModel: LiveGallerySettingsViewModel by viewModels()
    private lateinit var binding: FragmentLivegallerySettingsBinding
    // Comes from the navgraph_livegallery store rather than this fragment, so it lives as long as
    // that graph stays on the back stack.
    private lateinit var passwordVM: LiveGalleryPasswordViewModel
    // Clickable buttons use full opacity and disabled ones 0.4; every button update sets both
    // flags together.
    private val enableAlpha = 1.0f
    private val disableAlpha = 0.4f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController = findNavController()
        // getViewModelStoreOwner throws if navgraph_livegallery is not on the back stack, so this
        // fragment must be opened inside that graph.
        val vmStoreOwner = navController.getViewModelStoreOwner(R.id.navgraph_livegallery)
        passwordVM =
            ViewModelProvider(vmStoreOwner, LiveGalleryPasswordViewModelFactory()).get(
                LiveGalleryPasswordViewModel::class.java
            )
        // A missing or wrongly typed argument gives null here, and the !! on the next line then
        // throws, so a project ID is required.
        viewModel.projectID = arguments?.getSerializable("project_id") as? FolderID
        passwordVM.projectID = viewModel.projectID!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLivegallerySettingsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Started before the observers are attached; LiveData hands the latest value to each new
        // observer, so results that arrive early still reach the views.
        initLoad()

        // Observe viewModel data changes
        viewModel.liveMovieSelection.observe(this.viewLifecycleOwner) {
            // Any value other than SHOTMARK and NOT_DELIVERY, null included, shows the deliver-all
            // text.
            binding.movieDetail.text = when (it) {
                LiveGalleryMovieSelection.SHOTMARK -> getString(R.string.strid_item_movie_to_deliver_live_gallery_shotmark)
                LiveGalleryMovieSelection.NOT_DELIVERY -> getString(R.string.strid_item_movie_to_deliver_live_gallery_none)
                else -> getString(R.string.strid_item_movie_to_deliver_live_gallery_all)
            }
        }
        viewModel.liveGalleryRemainingNumber.observe(this.viewLifecycleOwner) {
            // Does nothing until the project has loaded, so a later change to the remaining number
            // is needed to fill this text.
            val project = viewModel.project.value ?: return@observe
            // For a shared project that this user does not own, a no-permission message replaces
            // the count.
            if (project.isShared() && !project.isOwner()) {
                binding.galleryCreationsTv.text =
                    getString(R.string.strid_livegallery_no_permission_create)
            } else if (it != -1) {
                // a value other than -1 means that the remaining number of URL creations is determined
                val remainingNumber = subscriptionManager.maxNumOfLiveGallery - it
                // Example: with a plan maximum of 10 and an observed value of 3, remainingNumber
                // is 7 and the text shows 7 and 10.
                binding.galleryCreationsTv.text =
                    getString(
                        R.string.strid_item_remain_times_of_live_gallery_creation,
                        remainingNumber.toString(),
                        subscriptionManager.maxNumOfLiveGallery.toString()
                    )
            } else {
                // A value of -1 shows the unlimited text instead of a count.
                binding.galleryCreationsTv.text =
                    getString(R.string.strid_item_times_of_live_gallery_creation) +
                        " : " + getString(R.string.strid_item_times_of_gallery_creation_unlimited)
            }
        }
        viewModel.liveGalleryURL.observe(this.viewLifecycleOwner) {
            // Null or any other URL state clears the text.
            binding.liveGalleryUrlTv.text = when (it) {
                is LiveGalleryURL.Deleted -> getString(R.string.strid_live_gallery_deleated_desc)
                is LiveGalleryURL.Created -> it.url.toASCIIString()
                else -> ""
            }
        }
        viewModel.liveGalleryStatus.observe(this.viewLifecycleOwner) {
            // Each status starts from the reset state, where only the movie setting button is
            // enabled. Each branch then enables just what that status allows, and any other
            // status, null included, keeps the reset state.
            resetButtonStates()
            when (it) {
                LiveGalleryStatus.URL_NOT_CREATED -> {
                    // Create is enabled unless the remaining number is exactly 0, so null or -1
                    // still enable it.
                    if (viewModel.liveGalleryRemainingNumber.value != 0) {
                        binding.btnCreate.also { ib ->
                            ib.isClickable = true
                            ib.alpha = enableAlpha
                        }
                    }
                    // No URL exists yet, so the password row shows a dash.
                    binding.passwordTextView.text = "-"
                }
                LiveGalleryStatus.READY_FOR_LIVE,
                LiveGalleryStatus.BEFORE_LIVE,
                LiveGalleryStatus.START_LIVE -> {
                    binding.btnShare.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    binding.btnOpen.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    binding.btnDeleteImage.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    binding.btnSetPassword.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    // Reads the password's current value once instead of observing it, so the
                    // on/off label reflects the password as it was at this status change.
                    if (passwordVM.password.value.isNullOrEmpty()) {
                        binding.passwordTextView.text = getString(R.string.strid_common_off)
                    } else {
                        binding.passwordTextView.text = getString(R.string.strid_common_on)
                    }
                }
                // An ended event adds restart uploading but leaves the password button disabled,
                // unlike the live statuses above.
                LiveGalleryStatus.END_EVENT -> {
                    binding.btnShare.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    binding.btnOpen.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    binding.btnDeleteImage.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    binding.btnRestartUploading.also { ib ->
                        ib.isClickable = true
                        ib.alpha = enableAlpha
                    }
                    if (passwordVM.password.value.isNullOrEmpty()) {
                        binding.passwordTextView.text = getString(R.string.strid_common_off)
                    } else {
                        binding.passwordTextView.text = getString(R.string.strid_common_on)
                    }
                }
                // After deletion the movie setting button is disabled too, overriding its reset
                // default.
                LiveGalleryStatus.URL_DELETED -> {
                    binding.btnMovieSetting.also { ib ->
                        ib.isClickable = false
                        ib.alpha = disableAlpha
                    }
                    binding.passwordTextView.text = "-"
                }
                else -> {
                    // NOP
                }
            }
        }

        viewModel.project.observe(viewLifecycleOwner) { folder ->
            if (folder == null) {
                return@observe
            }
            // Non-owners of a shared project see neither the password area nor the details link.
            if (folder.isShared() && !folder.isOwner()) {
                binding.liveGalleryPasswordArea.visibility = View.GONE
                binding.detailsTv.visibility = View.GONE
                return@observe
            }

            binding.liveGalleryPasswordArea.visibility = View.VISIBLE
            binding.detailsTv.visibility = View.VISIBLE
        }

        // Passes the current selection so the movie setting screen starts from it; the value can
        // still be null before loading finishes.
        binding.btnMovieSetting.setOnClickListener {
            findNavController().navigate(
                R.id.show_live_gallery_movie_setting,
                liveGalleryMovieSettingBundle(viewModel.projectID!!, viewModel.liveMovieSelection.value)
            )
        }
        binding.btnSetPassword.setOnClickListener {
            findNavController().navigate(
                R.id.show_live_gallery_password_edit
            )
        }
        // Puts the shared view model back into masked mode each time this view is created.
        passwordVM.isShownPassword.postValue(false)

        binding.btnShare.setOnClickListener {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Shares the created URL as plain text; if the URL is not in the Created state,
                // the extra is null.
                putExtra(
                    Intent.EXTRA_TEXT,
                    (viewModel.liveGalleryURL.value as? LiveGalleryURL.Created)?.url?.toASCIIString()
                )
                type = "text/plain"
            }
            // A chooser with no title lets the user pick any app that accepts plain text.
            val shareIntent = Intent.createChooser(intent, null)
            startActivity(shareIntent)
            appLogger.write("share_live_gallery_url") { put("project_id", viewModel.projectID!!.value) }
        }

        binding.btnOpen.setOnClickListener {
            // If the URL is not Created, the view intent gets a null data Uri.
            startActivity(Intent(Intent.ACTION_VIEW, (viewModel.liveGalleryURL.value as? LiveGalleryURL.Created)?.url?.toUri()))
            appLogger.write("open_live_gallery_url") { put("project_id", viewModel.projectID!!.value) }
        }

        binding.btnCreate.setOnClickListener {
            // A limit of -1 makes the message show the unlimited text instead of a count.
            val limit = subscriptionManager.maxNumOfLiveGallery
            val message = getString(R.string.strid_live_gallery_create_desc) + '\n' +
                if (limit == -1) {
                    getString(R.string.strid_item_times_of_live_gallery_creation) +
                        " : " + getString(R.string.strid_item_times_of_gallery_creation_unlimited)
                } else {
                    // Uses the same count as the observer above, limit minus the loaded value; the
                    // remaining number must already be loaded or !! throws.
                    getString(
                        R.string.strid_item_remain_times_of_live_gallery_creation,
                        (limit - viewModel.liveGalleryRemainingNumber.value!!).toString(),
                        subscriptionManager.maxNumOfLiveGallery.toString()
                    )
                }
            // The dialog cannot be cancelled, so the user must press OK or cancel. OK shows the
            // progress dialog, whose onStart starts the creation.
            AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                    PublishLiveUrlProgressDialogFragment()
                        .show(childFragmentManager)
                    appLogger.write("create_live_gallery_url") { put("project_id", viewModel.projectID!!.value) }
                }
                .setNegativeButton(R.string.strid_common_cancel, null)
                .show()
        }

        binding.detailsTv.also {
            // ORs the underline flag into the existing paint flags so the text looks like a link,
            // leaving the other flags intact.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                viewModel.isLoadStarted = false
                it.findNavController().navigate(R.id.show_livegallery_tutorial)
            }
        }

        binding.detailsAndNoteTv.also {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, FAQ_LIVE_GALLERY_URL.toUri()))
            }
        }

        // The user must confirm before DeleteContentsProgressDialogFragment starts the deletion in
        // its onStart.
        binding.btnDeleteImage.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.strid_delete_delivery_images_desc)
                .setCancelable(false)
                .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                    DeleteContentsProgressDialogFragment().show(childFragmentManager)
                    appLogger.write("reject_all_live_gallery_contents") { put("project_id", viewModel.projectID!!.value) }
                }
                .setNegativeButton(R.string.strid_common_cancel, null)
                .show()
        }

        binding.btnRestartUploading.setOnClickListener {
            // Unlike create and delete, this confirmation can be dismissed with back, which runs
            // neither button.
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.strid_live_gallery_resume_confirm)
                .setCancelable(true)
                .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                    RestartLiveGalleryProgressDialogFragment().show(childFragmentManager)
                    appLogger.write("restart_live_gallery") { put("project_id", viewModel.projectID!!.value) }
                }
                .setNegativeButton(R.string.strid_common_cancel, null)
                .show()
        }

        // set UpIndicator Style
        val upIndicatorStyle = arguments?.getSerializable("up_indicator_style") ?: UpIndicatorStyle.ARROW
        // ARROW is the default when the argument is missing; only CROSS swaps the home icon for a
        // close icon, and the cast requires the host to be an AppCompatActivity.
        if (upIndicatorStyle == UpIndicatorStyle.CROSS) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        appLogger.write("open_live_gallery_settings") { put("project_id", viewModel.projectID!!.value) }
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.project_settings_action, menu)
    }

    private fun initLoad() {
        // The password view model is passed in so load can fill it as well. The completion handler
        // runs on success, failure or cancellation, and in every case it hides the spinner, shows
        // the content and hides the create button for editors.
        viewModel.load(passwordVM)
            .invokeOnCompletion { cause ->
                binding.liveGallerySettingsProgress.visibility = View.GONE
                binding.liveGallerySettingsContainer.visibility = View.VISIBLE
                binding.btnCreate.visibility =
                    if (viewModel.isEditor) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // A successful load needs no dialog.
                if (cause == null) {
                    return@invokeOnCompletion
                }
                // Cancellation is not treated as an error; any other failure shows a dialog that
                // navigates up.
                if (cause !is CancellationException) {
                    NavigateUpDialogFragment(
                        R.string.strid_dlg_ccpf_connection_err,
                        "DLGID_21_11"
                    ).show(childFragmentManager)
                }
            }
    }

    // Baseline for every status change: all action buttons are disabled except movie setting,
    // which stays enabled until a status turns it off.
    private fun resetButtonStates() {
        binding.btnCreate.also { ib ->
            ib.isClickable = false
            ib.alpha = disableAlpha
        }
        binding.btnShare.also { ib ->
            ib.isClickable = false
            ib.alpha = disableAlpha
        }
        binding.btnOpen.also { ib ->
            ib.isClickable = false
            ib.alpha = disableAlpha
        }
        binding.btnDeleteImage.also { ib ->
            ib.isClickable = false
            ib.alpha = disableAlpha
        }
        binding.btnRestartUploading.also { ib ->
            ib.isClickable = false
            ib.alpha = disableAlpha
        }
        binding.btnMovieSetting.also { ib ->
            ib.isClickable = true
            ib.alpha = enableAlpha
        }
        binding.btnSetPassword.also { ib ->
            ib.isClickable = false
            ib.alpha = disableAlpha
        }
    }

    // Base for the progress dialogs: each subclass starts one view model operation in onStart, and
    // the observers here dismiss the dialog and call successHandler or exceptionHandler.
    abstract class LiveGallerySettingsProgressDialogFragment : ProgressDialog() {
        /**
         * Resolves the parent fragment's LiveGallerySettingsViewModel, so operation results posted
         * there reach this dialog.
         */
        val viewModel: LiveGallerySettingsViewModel by viewModels({ requireParentFragment() })
        lateinit var liveGallerySettingsFragment: LiveGallerySettingsFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Throws if the parent is any other fragment. Error and completion dialogs go to the
            // parent's child manager because this dialog is dismissed before the handlers run.
            liveGallerySettingsFragment = requireParentFragment() as LiveGallerySettingsFragment
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Null marks the cleared state. Posting null back keeps a stored error from being
            // handled again when observed later; the flag is then reset, the dialog dismissed, and
            // the error reported.
            viewModel.operationException.observe(viewLifecycleOwner) { error ->
                if (error == null) {
                    return@observe
                }

                viewModel.operationException.postValue(null)
                viewModel.isOperationStarted = false
                dialog?.dismiss()

                exceptionHandler(error)
            }
            // Any non-null result counts as success and is cleared the same way as errors.
            viewModel.isOperationSuccess.observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    viewModel.isOperationSuccess.postValue(null)
                    viewModel.isOperationStarted = false
                    dialog?.dismiss()
                    successHandler()
                }
            }
        }

        abstract fun successHandler()
        abstract fun exceptionHandler(error: Throwable)
    }

    class DeleteContentsProgressDialogFragment : LiveGallerySettingsProgressDialogFragment() {

        override fun onStart() {
            super.onStart()
            // Starts the deletion once the dialog is shown; the outcome arrives through the base
            // class observers.
            viewModel.deleteContents()
        }

        override fun successHandler() {
            Toast.makeText(
                requireContext(),
                getString(R.string.strid_delete_delivery_images_complete),
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun exceptionHandler(error: Throwable) {
            // Maintenance and network errors get their own messages, cancellation shows nothing,
            // and anything else shows a generic connection error.
            if (error is MaintenanceException) {
                AlertDialogFragment(
                    R.string.strid_ieserver_maintenance,
                    "DLGID_13_12"
                ).show(liveGallerySettingsFragment.childFragmentManager)
            } else if (error is NetworkException) {
                AlertDialogFragment(
                    R.string.strid_dlg_network_not_connect,
                    "DLGID_01_15"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            } else if (error !is CancellationException) {
                AlertDialogFragment(
                    R.string.strid_dlg_ccpf_connection_err,
                    "DLGID_20_07"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            }
        }
    }

    class RestartLiveGalleryProgressDialogFragment : LiveGallerySettingsProgressDialogFragment() {
        override fun onStart() {
            super.onStart()
            viewModel.restartLiveGallery()
        }

        override fun successHandler() {
            // Do nothing
        }

        /**
         * Maps errors the same way as deletion: maintenance, network, silent cancellation, then a
         * connection error.
         */
        override fun exceptionHandler(error: Throwable) {
            if (error is MaintenanceException) {
                AlertDialogFragment(
                    R.string.strid_ieserver_maintenance,
                    "DLGID_13_12"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            } else if (error is NetworkException) {
                AlertDialogFragment(
                    R.string.strid_dlg_network_not_connect,
                    "DLGID_01_15"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            } else if (error !is CancellationException) {
                AlertDialogFragment(
                    R.string.strid_dlg_ccpf_connection_err,
                    "DLGID_01_15"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            }
        }
    }

    class PublishLiveUrlProgressDialogFragment : LiveGallerySettingsProgressDialogFragment() {
        override fun onStart() {
            super.onStart()
            // Starts URL creation; the success handler then shows a completion notice on the
            // parent.
            viewModel.publishLiveUrl()
        }

        override fun successHandler() {
            AlertDialogFragment(
                R.string.strid_live_gallery_create_complete,
                ""
            ).show(liveGallerySettingsFragment.childFragmentManager)
        }

        override fun exceptionHandler(error: Throwable) {
            // These defaults cover client errors with unlisted codes; 4001 picks the
            // creation-limit message and 404 the project-deleted message.
            var messageID = R.string.strid_dlg_live_gallery_creating_failed
            var dialogID = "DLGID_06_11"
            if (error is ClientException) {
                when (error.code) {
                    4001 -> {
                        messageID = R.string.strid_live_gallery_num_of_creations_over_desc
                        dialogID = "DLGID_06_10"
                    }
                    404 -> {
                        messageID = R.string.strid_dlg_project_already_deleted
                        dialogID = "DLGID_21_10"
                    }
                }
                // Every ClientException shows a dialog, using the defaults above when its code is
                // not matched.
                AlertDialogFragment(
                    messageID,
                    dialogID
                ).show(liveGallerySettingsFragment.childFragmentManager)
            } else if (error is MaintenanceException) {
                AlertDialogFragment(
                    R.string.strid_ieserver_maintenance,
                    "DLGID_13_12"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            } else if (error is NetworkException) {
                AlertDialogFragment(
                    R.string.strid_dlg_network_not_connect,
                    "DLGID_01_15"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            } else if (error !is CancellationException) {
                // Errors that are not client, maintenance, network or cancellation errors fall
                // back to the same creation-failed message as the client default.
                AlertDialogFragment(
                    R.string.strid_dlg_live_gallery_creating_failed,
                    "DLGID_06_11"
                ).show(
                    liveGallerySettingsFragment.childFragmentManager
                )
            }
        }
    }
}
