/*
 * Shows the "Manage contributors" screen: the shared project's owner, loaded through
 * ContributorViewModel. onCreate hands the project_id argument to the view model, and onCreateView
 * then calls vm.load. The loadResult observer hides the progress indicator, then either shows the
 * container with the owner's email or logs the error and picks a dialog by exception type and
 * ClientException code. The container stays hidden until a successful result arrives.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectContributorBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

/**
 * This fragment displays the "Manage contributors" screen
 * SCR ID: SCRID_11_02
 */
class ContributorFragment : BaseFragment(screenId = "SCRID_11_02") {

    private val vm: ContributorViewModel by viewModels()
    private lateinit var binding: FragmentProjectContributorBinding

    class NotSharedGroupDialog : AlertDialogFragment(
        messageID = R.string.strid_dlg_err_sharing_project_unshared,
        id = "DLGID_13_29"
    ) {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // The project is not usable from here, so confirming leaves for the main navigation
            // graph.
            findNavController().navigate(R.id.navgraph_main)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments were given, and the cast fails if project_id
        // is missing or not a FolderID. This must run before load in onCreateView reads projectID.
        vm.projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProjectContributorBinding.inflate(inflater, container, false)
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is registered again with each new view.
        vm.loadResult.observe(viewLifecycleOwner) { result ->
            binding.progress.visibility = View.GONE
            result.onSuccess {
                binding.container.visibility = View.VISIBLE
                // The !! assumes the view model has set owner before it reports success; a null
                // owner throws here.
                binding.owner.text = vm.owner.value!!.email
            }.onFailure { throwable ->
                logger.error("Failed to load folder sharing Information.", throwable)
                when (throwable) {
                    is ClientException -> {
                        // Code 2201 gets its own dialog, and the not-member and unshared-group
                        // codes both lead to NotSharedGroupDialog. Any other client code shows the
                        // general error DLGID_13_13, as do exception types not matched below.
                        when (throwable.code) {
                            2201 -> {
                                OwnerNotPowerPlusPlanDialog().show(childFragmentManager)
                            }
                            GroupWorkError.NOT_MEMBER_CODE, GroupWorkError.NOT_SHARED_GROUP_CODE -> {
                                NotSharedGroupDialog().show(childFragmentManager)
                            }
                            else -> AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(
                                childFragmentManager
                            )
                        }
                    }
                    is NetworkException -> {
                        NetworkNotConnectDialog().show(childFragmentManager)
                    }
                    is MaintenanceException -> {
                        MaintenanceExceptionDialog().show(childFragmentManager)
                    }
                    else -> AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(childFragmentManager)
                }
            }
        }
        // Hidden until load succeeds; on failure it stays hidden and only a dialog appears.
        binding.container.visibility = View.GONE
        vm.load()
        return binding.root
    }
}
