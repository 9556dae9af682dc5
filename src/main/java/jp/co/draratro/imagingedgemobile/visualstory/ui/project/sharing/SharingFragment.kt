/*
 * Shows the owner, contributors and pending invitations of one shared project folder, and runs the
 * flows for removing a contributor, removing an invitation and resending an invitation. Each flow
 * goes the same way: a confirm dialog stores its target in SharingViewModel, then opens a progress
 * dialog as a child of SharingFragment. In onStart the progress dialog takes the target, clears it
 * and calls the fragment, which calls the view model. The progress dialog then observes the
 * matching result LiveData, dismisses itself and shows a success or error dialog chosen by
 * exception type and ClientException code.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectSharingBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupInvitationID
import net.draratro.imagingedge.GroupMember
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

/**
 * Implements both adapter handler interfaces so that list rows can ask the fragment to open the
 * delete and resend confirm dialogs. The dialogs themselves are nested classes that reach back
 * through parentFragment.
 */
class SharingFragment : BaseFragment(screenId = "SCRID_11_02"),
    ContributorAdapter.UtilHandler, InvitationAdaptor.UtilHandler {
    /**
     * Scoped to this fragment. The nested progress dialogs get this same instance because they are
     * shown in childFragmentManager and use requireParentFragment() as their ViewModel owner. That
     * is how targets and results pass between them.
     */
    private val vm: SharingViewModel by viewModels()
    private lateinit var binding: FragmentProjectSharingBinding
    /**
     * Must be assigned before the InvitationAdaptor is built, because the adaptor takes it in its
     * constructor.
     */
    private lateinit var invitationAdapterListener: InvitationAdapterListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A serializable FolderID under "project_id" is required. If the arguments are missing, or
        // the value is absent or of another type, this line throws.
        vm.projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProjectSharingBinding.inflate(inflater, container, false)
        binding.btnInvite.setOnClickListener {
            findNavController().navigate(
                R.id.show_project_invitation,
                projectIDBundle(vm.projectID)
            )
            // The status is stored as the enum's Int ordinal, so reordering the LoadStatus entries
            // changes the value written here.
            vm.loadStatus = SharingViewModel.LoadStatus.PREPARE.ordinal

        }

        // The progress indicator is hidden on success and on failure alike. On success the owner's
        // email is read with !!, so the view model must have set owner before it posts a
        // successful result, or this throws.
        vm.loadResult.observe(viewLifecycleOwner) { result ->
            binding.progress.isVisible = false
            if (result.isSuccess) {
                binding.container.isVisible = true
                binding.owner.text = vm.owner.value!!.email
            }
            result.exceptionOrNull()?.let {
                logger.error("Failed to load folder sharing Information.", it)

                // Error mapping for the initial load. ClientException is split by code, and only
                // 2201, NOT_SHARED_GROUP_CODE and SHARING_PROJECT_LIMIT_CODE get their own
                // dialogs; any other code falls to the general error DLGID_13_13. Here network and
                // maintenance failures use dedicated dialog classes, whereas the progress dialogs
                // below use plain AlertDialogFragments with string ids for the same cases.
                when (it) {
                    is ClientException -> {
                        when (it.code) {
                            //FOLDER_SHARE_ERR_NOT_POWER_PLAN
                            2201 -> {
                                OwnerNotPowerPlusPlanDialog().show(childFragmentManager)
                            }
                            //FOLDER_SHARE_ERR_NOT_EXITING_SHARE
                            GroupWorkError.NOT_SHARED_GROUP_CODE -> {
                                NotSharedGroupDialog().show(childFragmentManager)
                            }
                            //FOLDER_SHARE_ERR_OVER_SHARE_LIMIT
                            GroupWorkError.SHARING_PROJECT_LIMIT_CODE -> {
                                SharingLimitDialog().show(childFragmentManager)
                            }
                            else -> {
                                AlertDialogFragment(
                                    R.string.strid_general_error,
                                    id = "DLGID_13_13"
                                ).show(
                                    childFragmentManager
                                )
                            }
                        }
                    }
                    is NetworkException -> {
                        NetworkNotConnectDialog().show(childFragmentManager)
                    }
                    is MaintenanceException -> {
                        MaintenanceExceptionDialog().show(childFragmentManager)
                    }
                    else -> {
                        AlertDialogFragment(
                            R.string.strid_general_error,
                            id = "DLGID_13_13"
                        ).show(
                            childFragmentManager
                        )
                    }
                }
            }
        }
        // Both list observers recompute noMember, so whichever list updates last decides it. Each
        // reads the other list with !!, so both LiveData must already hold a non-null value when
        // either emits. Example: contributors [] and invitations [one item] gives noMember hidden,
        // contributor list and label hidden.
        vm.contributors.observe(
            viewLifecycleOwner
        ) { list ->
            val adapter = binding.contributors.adapter as ContributorAdapter
            adapter.submitList(list)
            if (vm.contributors.value!!.isEmpty()) {
                binding.contributors.isVisible = false
                binding.labelContributors.isVisible = false
            } else {
                binding.contributors.isVisible = true
                binding.labelContributors.isVisible = true
            }
            if (vm.contributors.value!!.isEmpty() && vm.invitations.value!!.isEmpty()) {
                binding.noMember.isVisible = true
            } else {
                binding.noMember.isVisible = false
            }
        }
        vm.invitations.observe(
            viewLifecycleOwner
        ) { list ->
            val adaptor = binding.invitations.adapter as InvitationAdaptor
            // The invitation adaptor is fed through showInviteData, not submitList, so its diffing
            // and refresh follow that method's own logic.
            adaptor.showInviteData(list)
            if (vm.invitations.value!!.isEmpty()) {
                binding.invitations.isVisible = false
                binding.labelInvitaions.isVisible = false
            } else {
                binding.invitations.isVisible = true
                binding.labelInvitaions.isVisible = true
            }
            if (vm.contributors.value!!.isEmpty() && vm.invitations.value!!.isEmpty()) {
                binding.noMember.isVisible = true
            } else {
                binding.noMember.isVisible = false
            }
        }
        // Opens a two-item chooser for one invitation. The labels are built by mapping the
        // resource ids in order, so the tapped index maps back to the same id through
        // menu[selected]. Reinvite leads to the resend flow and remove leads to the delete flow;
        // both keep the invitation id in the view model.
        invitationAdapterListener = object : InvitationAdapterListener {
            override fun showOptionMenu(id: GroupInvitationID, context: Context) {
                val menu: ArrayList<Int> = ArrayList()
                menu.add(R.string.strid_sharing_project_reinvite)
                menu.add(R.string.strid_sharing_project_btn_remove_from_list)
                val items = menu.map { context.getString(it) }
                // Uses the fragment's own context for the builder, while the labels come from the
                // context passed in by the adaptor.
                AlertDialog.Builder(requireContext())
                    .setItems(items.toTypedArray()) { _, selected ->
                        when (menu[selected]) {
                            R.string.strid_sharing_project_reinvite -> {
                                showResendInvitationDialog(id)
                            }
                            R.string.strid_sharing_project_btn_remove_from_list -> {
                                showDeleteInvitationDialog(id)
                            }
                            else -> {
                                //Do Nothing
                            }
                        }
                    }
                    .show()
            }
        }
        // Called each time the view is created, so coming back from the invitation screen, which
        // rebuilds this view, loads the sharing data again.
        vm.load()
        binding.contributors.layoutManager = LinearLayoutManager(context)
        binding.contributors.adapter = ContributorAdapter(this)
        binding.invitations.adapter = InvitationAdaptor(this, requireContext(), invitationAdapterListener)
        binding.invitations.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    /**
     * The target goes into the view model rather than into the dialog's arguments.
     * DeleteContributorProgressDialog later reads it from there and clears it.
     */
    override fun showDeleteContributorDialog(contributor: GroupMember) {
        vm.deleteTargetContributor = contributor

        DeleteUserDialog().show(childFragmentManager)
    }

    /**
     * Same hand-off as for contributors: DeleteInvitationProgressDialog consumes
     * deleteTargeInvitation in its onStart.
     */
    override fun showDeleteInvitationDialog(invitation: GroupInvitationID) {
        vm.deleteTargeInvitation = invitation
        DeleteInvitationDialog().show(childFragmentManager)
    }

    /**
     * ResendInvitationProgressDialog consumes resendTargetInvitation in its onStart.
     */
    override fun showResendInvitationDialog(id: GroupInvitationID) {
        vm.resendTargetInvitation = id
        ResendInvitationDialog().show(childFragmentManager)
    }

    /**
     * Confirms removing a contributor. Cancel only dismisses, leaving deleteTargetContributor set
     * until the next confirm overwrites it. OK dismisses and opens the progress dialog that
     * performs the removal.
     */
    class DeleteUserDialog : AlertDialogFragment(
        R.string.strid_sharing_project_remove_from_list,
        "DLGID_11_30"
    ) {
        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        override fun getPositiveLabel(): String {
            return requireContext().getString(R.string.strid_common_ok)
        }

        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            dialog?.dismiss()
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            // Assumes this dialog was shown from SharingFragment's childFragmentManager. The
            // progress dialog is attached to the fragment's manager, not this dialog's, because
            // this dialog is being dismissed.
            val parent = parentFragment as SharingFragment
            DeleteContributorProgressDialog().show(parent.childFragmentManager)
        }

        /**
         * Resource names of the button labels, returned next to the resolved strings above.
         */
        override fun getNegativeLabelId(): String {
            return "strid_common_cancel"
        }

        override fun getPositiveLabelId(): String {
            return "strid_common_ok"
        }
    }

    /**
     * Only the member's userID is passed on to the view model.
     */
    fun deleteContributor(contributor: GroupMember) {
        vm.deleteContributor(contributor.userID)
    }

    /**
     * Shows progress while a contributor is removed. It takes its target from the shared view
     * model and reports the outcome through dialogs on the parent fragment.
     */
    class DeleteContributorProgressDialog : ProgressDialog() {
        private val viewModel by viewModels<SharingViewModel>(
            ownerProducer = {
                requireParentFragment()
            }
        )

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Dismisses itself first, then shows the outcome dialog on the parent's manager so
            // that it outlives this dialog. A success shows DLGID_11_31.
            viewModel.deleteContributorResult.observe(viewLifecycleOwner) {
                dialog?.dismiss()
                val parent = parentFragment as SharingFragment
                if (it.isSuccess) {
                    AlertDialogFragment(
                        R.string.strid_sharing_project_removed_from_list,
                        "DLGID_11_31"
                    ).show(
                        parent.childFragmentManager
                    )
                }
                it.exceptionOrNull()?.let { error ->
                    logger.error("Failed to load folder sharing Information.", error)
                    // Delete error mapping. Unlike the load mapping it has no case for
                    // SHARING_PROJECT_LIMIT_CODE, so that code falls to the general error
                    // DLGID_13_13.
                    when (error) {
                        is ClientException -> {
                            when (error.code) {
                                //FOLDER_SHARE_ERR_NOT_POWER_PLAN
                                2201 -> {
                                    OwnerNotPowerPlusPlanDialog().show(parent.childFragmentManager)
                                }
                                //FOLDER_SHARE_ERR_NOT_EXITING_SHARE
                                GroupWorkError.NOT_SHARED_GROUP_CODE -> {
                                    NotSharedGroupDialog().show(parent.childFragmentManager)
                                }
                                else -> {
                                    AlertDialogFragment(
                                        R.string.strid_general_error,
                                        id = "DLGID_13_13"
                                    ).show(
                                        parent.childFragmentManager
                                    )
                                }
                            }
                        }
                        is NetworkException -> {
                            AlertDialogFragment(
                                R.string.strid_dlg_network_not_connect,
                                id = "DLGID_01_15"
                            ).show(
                                parent.childFragmentManager
                            )
                        }
                        is MaintenanceException -> {
                            AlertDialogFragment(
                                R.string.strid_ieserver_maintenance,
                                id = "DLGID_13_12"
                            ).show(
                                parent.childFragmentManager
                            )
                        }
                        else -> {
                            AlertDialogFragment(
                                R.string.strid_general_error,
                                id = "DLGID_13_13"
                            ).show(
                                parent.childFragmentManager
                            )
                        }
                    }
                }
            }
        }

        /**
         * The target is cleared before the request is sent. A later onStart, for example when the
         * app returns to the foreground, finds null and does not repeat the removal.
         */
        override fun onStart() {
            super.onStart()
            val parent = parentFragment as SharingFragment
            viewModel.deleteTargetContributor?.let {
                viewModel.deleteTargetContributor = null
                parent.deleteContributor(it)
            }
        }
    }

    /**
     * Same confirm flow as DeleteUserDialog, with the same message and dialog id, but OK leads to
     * DeleteInvitationProgressDialog.
     */
    class DeleteInvitationDialog : AlertDialogFragment(
        R.string.strid_sharing_project_remove_from_list,
        "DLGID_11_30"
    ) {
        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        override fun getPositiveLabel(): String {
            return requireContext().getString(R.string.strid_common_ok)
        }

        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            dialog?.dismiss()
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            val parent = parentFragment as SharingFragment
            DeleteInvitationProgressDialog().show(
                parent.childFragmentManager
            )
        }

        override fun getNegativeLabelId(): String {
            return "strid_common_cancel"
        }

        override fun getPositiveLabelId(): String {
            return "strid_common_ok"
        }
    }

    /**
     * Passes the invitation id straight to the view model; the result arrives on
     * deleteInvitationResult.
     */
    fun deleteInvitation(invitation: GroupInvitationID) {
        vm.deleteInvitation(invitation)
    }

    /**
     * Invitation counterpart of DeleteContributorProgressDialog, with the same lifecycle, the same
     * hand-off and the same error mapping.
     */
    class DeleteInvitationProgressDialog : ProgressDialog() {
        private val viewModel by viewModels<SharingViewModel>(
            ownerProducer = {
                requireParentFragment()
            }
        )

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Dismisses before showing the outcome on the parent's manager. A success shows the
            // same DLGID_11_31 confirmation used for contributors.
            viewModel.deleteInvitationResult.observe(viewLifecycleOwner) {
                dialog?.dismiss()
                val parent = parentFragment as SharingFragment
                if (it.isSuccess) {
                    AlertDialogFragment(
                        R.string.strid_sharing_project_removed_from_list,
                        "DLGID_11_31"

                    ).show(
                        parent.childFragmentManager
                    )
                }
                it.exceptionOrNull()?.let { error ->
                    logger.error("Failed to load folder sharing Information.", error)
                    when (error) {
                        is ClientException -> {
                            when (error.code) {
                                //FOLDER_SHARE_ERR_NOT_POWER_PLAN
                                2201 -> {
                                    OwnerNotPowerPlusPlanDialog().show(parent.childFragmentManager)
                                }
                                //FOLDER_SHARE_ERR_NOT_EXITING_SHARE
                                GroupWorkError.NOT_SHARED_GROUP_CODE -> {
                                    NotSharedGroupDialog().show(parent.childFragmentManager)
                                }
                                else -> {
                                    AlertDialogFragment(
                                        R.string.strid_general_error,
                                        id = "DLGID_13_13"
                                    ).show(
                                        parent.childFragmentManager
                                    )
                                }
                            }
                        }
                        is NetworkException -> {
                            AlertDialogFragment(
                                R.string.strid_dlg_network_not_connect,
                                id = "DLGID_01_15"
                            ).show(
                                parent.childFragmentManager
                            )
                        }
                        is MaintenanceException -> {
                            AlertDialogFragment(
                                R.string.strid_ieserver_maintenance,
                                id = "DLGID_13_12"
                            ).show(
                                parent.childFragmentManager
                            )
                        }
                        else -> {
                            AlertDialogFragment(
                                R.string.strid_general_error,
                                id = "DLGID_13_13"
                            ).show(
                                parent.childFragmentManager
                            )
                        }
                    }
                }
            }
        }

        /**
         * Reads and clears deleteTargeInvitation, so the deletion is requested at most once per
         * confirm.
         */
        override fun onStart() {
            super.onStart()
            val parent = parentFragment as SharingFragment
            viewModel.deleteTargeInvitation?.let {
                viewModel.deleteTargeInvitation = null
                parent.deleteInvitation(it)
            }
        }
    }

    /**
     * Confirms resending an invitation (DLGID_11_32). OK opens ResendInvitationProgressDialog,
     * which sends the request.
     */
    class ResendInvitationDialog : AlertDialogFragment(
        R.string.strid_sharing_project_invitation_email_resend,
        "DLGID_11_32"
    ) {
        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        override fun getPositiveLabel(): String {
            return requireContext().getString(R.string.strid_common_ok)
        }

        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            dialog?.dismiss()
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            val parent = parentFragment as SharingFragment
            ResendInvitationProgressDialog().show(
                parent.childFragmentManager
            )
        }

        override fun getNegativeLabelId(): String {
            return "strid_common_cancel"
        }

        override fun getPositiveLabelId(): String {
            return "strid_common_ok"
        }
    }

    /**
     * Passes the invitation id to the view model; the result arrives on resendInvitationResult.
     */
    fun resendInvitation(id: GroupInvitationID) {
        vm.resendInvitation(id)
    }

    /**
     * Shows progress while an invitation is resent. On success it shows ResendCompleteDialog; on
     * failure it maps errors much like the delete dialogs, with more ClientException codes.
     */
    class ResendInvitationProgressDialog : ProgressDialog() {

        private val viewModel by viewModels<SharingViewModel>(ownerProducer = { requireParentFragment() })

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // The parent is looked up before dismissing, and all outcome dialogs go to the
            // parent's manager.
            viewModel.resendInvitationResult.observe(viewLifecycleOwner) {
                val fragment = parentFragment as SharingFragment
                dialog?.dismiss()
                if (it.isSuccess) {
                    ResendCompleteDialog().show(
                        fragment.childFragmentManager
                    )
                }
                it.exceptionOrNull()?.let { error ->
                    logger.error("Failed to load folder sharing Information.", error)
                    when (error) {
                        is ClientException -> {
                            // Adds the invitation-specific codes: invite limit and already-shared
                            // both use id DLGID_11_26 with different messages, a rejected address
                            // uses DLGID_11_25, and an address that cannot be sent to uses
                            // DLGID_11_28. Any other code falls to DLGID_13_13.
                            when (error.code) {
                                //ERR_NOT_SHARE_POWERPLUS_PLAN
                                2201 -> {
                                    OwnerNotPowerPlusPlanDialog().show(fragment.childFragmentManager)
                                }
                                //ERR_NOT_EXISTING_SHARE
                                GroupWorkError.NOT_SHARED_GROUP_CODE -> {
                                    NotSharedGroupDialog().show(fragment.childFragmentManager)
                                }
                                //ERR_SHARE_COUNT_UPPER
                                GroupWorkError.INVITED_LIMIT_CODE -> {
                                    AlertDialogFragment(
                                        R.string.strid_dlg_err_reached_share_limit,
                                        id = "DLGID_11_26"
                                    ).show(
                                        fragment.childFragmentManager
                                    )
                                }
                                //ERR_ALREADY_SHARED
                                GroupWorkError.SHARED_ALREADY_ADDRESS_CODE -> {
                                    AlertDialogFragment(
                                        R.string.strid_dlg_err_shared_already,
                                        id = "DLGID_11_26"
                                    ).show(
                                        fragment.childFragmentManager
                                    )
                                }
                                //ERR_SHARE_REFUSE
                                GroupWorkError.INVITE_REJECTED_ADDRESS_CODE -> {
                                    AlertDialogFragment(
                                        R.string.strid_dlg_err_dinied_account,
                                        id = "DLGID_11_25"
                                    ).show(
                                        fragment.childFragmentManager
                                    )
                                }
                                //ERR_INVALID_UID
                                GroupWorkError.CANNOT_SEND_ADDRESS -> {
                                    AlertDialogFragment(
                                        R.string.strid_dlg_err_incorrect_format_account,
                                        id = "DLGID_11_28"
                                    ).show(
                                        fragment.childFragmentManager
                                    )
                                }
                                else -> {
                                    AlertDialogFragment(
                                        R.string.strid_general_error,
                                        id = "DLGID_13_13"
                                    ).show(
                                        fragment.childFragmentManager
                                    )
                                }
                            }
                        }
                        is NetworkException -> {
                            AlertDialogFragment(
                                R.string.strid_dlg_network_not_connect,
                                id = "DLGID_01_15"
                            ).show(
                                fragment.childFragmentManager
                            )
                        }
                        is MaintenanceException -> {
                            AlertDialogFragment(
                                R.string.strid_ieserver_maintenance,
                                id = "DLGID_13_12"
                            ).show(
                                fragment.childFragmentManager
                            )
                        }
                        else -> {
                            AlertDialogFragment(
                                R.string.strid_general_error,
                                id = "DLGID_13_13"
                            ).show(
                                fragment.childFragmentManager
                            )
                        }
                    }
                }
            }
        }

        /**
         * Clears resendTargetInvitation before calling, so only one resend is sent per confirm.
         */
        override fun onStart() {
            super.onStart()
            val fragment = parentFragment as SharingFragment
            viewModel.resendTargetInvitation?.let {
                viewModel.resendTargetInvitation = null
                fragment.resendInvitation(it)
            }
        }
    }

    /**
     * The base class receives the invited message; getMessage replaces it with that message
     * followed by the validity-period text.
     */
    class ResendCompleteDialog : AlertDialogFragment(
        R.string.strid_sharing_project_invited_share_project,
        "DLGID_11_21"
    ) {
        /**
         * Two resource strings joined by a newline, so the validity notice shows on its own line
         * under the confirmation.
         */
        override fun getMessage(): String {
            return requireContext().getString(R.string.strid_sharing_project_invited_share_project)
                .plus("\n")
                .plus(getString(R.string.strid_sharing_project_invitation_email_validity_period))
        }
    }
}
