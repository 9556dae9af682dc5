/*
 * Runs the project's sync step and routes its outcome. The project-graph shared view model is
 * fetched first, then the fragment's own sync view model is built from it. Sync is started once
 * from onStart. A finish signal navigates to the confirmation screen, and an exception opens a
 * dialog chosen by its type. Start, cancel, sync start and error are each logged with the shared
 * project ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectSyncBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.BackHomeDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.SignedOutDialogFragment
import net.draratro.imagingedge.AuthException
import net.draratro.imagingedge.MaintenanceException

/**
 * Project synchronization view class
 */
class ProjectSyncFragment : BaseFragment(false, false, false, false, "SCRID_12_06") {

    private lateinit var viewModel: ProjectSyncViewModel
    internal lateinit var sharedVM: ProjectSharedViewModel
    private lateinit var binding: FragmentProjectSyncBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the navgraph_project back stack entry gives every fragment in that graph the
        // same shared instance; getViewModelStoreOwner throws if that graph is not on the back
        // stack, so this fragment must be reached through it.
        val sharedVMProvider = ViewModelProvider(
            findNavController().getViewModelStoreOwner(R.id.navgraph_project),
            ProjectSharedViewModelFactory()
        )
        sharedVM = sharedVMProvider.get(ProjectSharedViewModel::class.java)

        val viewModelFactory = ProjectSyncViewModelFactory(
            sharedVM
        )
        // Scoped to this fragment, so it outlives view recreation and configuration changes while
        // still holding the shared view model passed in by the factory.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ProjectSyncViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentProjectSyncBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData bound in the layout would not push updates into the
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Leaving simply pops back. The log still reads the project ID from the shared view model,
        // which does not depend on this fragment staying on screen.
        binding.cancelButton.setOnClickListener {
            findNavController().navigateUp()
            appLogger.write("cancel_final_confirmation") {
                put("project_id", sharedVM.projectID.value)
            }
        }
        appLogger.write("start_final_confirmation") {
            put("project_id", sharedVM.projectID.value)
        }
        // The emitted value is ignored, so any emission, whatever its content, triggers
        // navigation.
        viewModel.isSyncFinished.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.show_project_confirmation)
        }
        viewModel.syncException.observe(viewLifecycleOwner) { exception ->
            if (exception != null) {
                // Clearing the value stops the same error from reopening a dialog when a new view
                // observes again. postValue delivers the null later, and the null check below
                // skips it.
                viewModel.syncException.postValue(null)
                showErrorDialog(exception)
                appLogger.write("finish_final_confirmation_error") {
                    put("project_id", sharedVM.projectID.value)
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The flag lives in the view model, so repeated onStart calls reuse it. For example,
        // returning from the background or rotating the screen does not start a second sync for
        // the same view model.
        if (!viewModel.isSyncStarted) {
            viewModel.isSyncStarted = true
            viewModel.sync()
            appLogger.write("start_final_confirmation_sync") {
                put("project_id", sharedVM.projectID.value)
            }
        }
    }

    /**
     * Chooses the dialog from the exception's runtime type. The first matching branch wins, and
     * dialogs are shown on the parent fragment manager.
     */
    private fun showErrorDialog(exception: Throwable) {
        // Cancellation shows no dialog. Kotlin coroutines' CancellationException is an alias of
        // this class, so cancelled coroutine work is skipped as well.
        if (exception !is CancellationException) {
            when (exception) {
                is AuthException -> {
                    // User is not signed in
                    val dialog = SignedOutDialogFragment()
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncProxyUploadDisabledException -> {
                    // Dialog (12_15) not uploaded because Wi-Fi setting
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_dlg_error_delivery_wifi_only,
                        "DLGID_12_15"
                    )
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncNoFolderException -> {
                    // Dialog (12_08) Project is already deleted, go back home
                    val dialog = BackHomeDialogFragment(
                        R.string.strid_dlg_project_already_deleted,
                        "DLGID_12_08"
                    )
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncNoSelectionException -> {
                    // Dialog (08_06) No images selected for delivery
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_dlg_not_select_delivery_images,
                        "DLGID_08_06"
                    )
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncTooManySelectionException -> {
                    // Dialog (08_03) Cannot deliver as too many images are selected
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_dlg_cannot_deliver_due_to_num_of_deliver_over,
                        "DLGID_08_03"
                    )
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncTooManyVideoSelectionException -> {
                    // Dialog (08_09) Cannot deliver as too many videos are selected
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_dlg_cannot_deliver_due_to_num_of_deliver_movies_over,
                        "DLGID_08_09"
                    )
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncNoCoverException -> {
                    // Cannot deliver with no cover
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_confirmation_before_deliver_no_cover,
                        ""
                    )
                    dialog.show(parentFragmentManager)
                }
                is ProjectSyncViewModel.ProjectSyncTooManyCoverException -> {
                    // Dialog (12_06) Cannot deliver with 2 covers or more
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_confirmation_before_deliver_multiple_cover,
                        "DLGID_12_06"
                    )
                    dialog.show(parentFragmentManager)
                }
                is MaintenanceException -> {
                    // Dialog (13_12) Cannot connect servers due to maintenance
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_ieserver_maintenance,
                        "DLGID_13_12"
                    )
                    dialog.show(parentFragmentManager)
                }
                else -> {
                    // Dialog (01_15) Cannot connect network
                    val dialog = NavigateUpDialogFragment(
                        R.string.strid_dlg_network_not_connect,
                        "DLGID_01_15"
                    )
                    dialog.show(parentFragmentManager)
                }
            }
        }
    }
}
