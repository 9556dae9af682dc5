/*
 * Collects an email address for inviting a contributor to a shared project and moves the
 * invitation through a chain of dialogs. The fragment checks the typed address, stores it in an
 * InvitationViewModel and opens a confirmation dialog. Confirming opens a progress dialog: its
 * start sends the request, and its observer turns the result into a success or error dialog. The
 * nested dialogs look up the same InvitationViewModel through requireParentFragment, so each must
 * be shown on the InvitationFragment's childFragmentManager. The forwarding address and the
 * invitation result are the shared state, and each is cleared once it has been used.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectInvitationBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

class InvitationFragment : BaseFragment(screenId = "SCRID_11_03") {
  private lateinit var binding: FragmentProjectInvitationBinding
  private val vm: InvitationViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The project ID must be passed as a serializable "project_id" argument; if it is absent, the
    // cast throws, so the screen cannot open without it.
    vm.projectID = requireArguments().getSerializable("project_id") as FolderID
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentProjectInvitationBinding.inflate(inflater, container, false)
    // Hides the soft keyboard whenever the email field loses focus.
    binding.contributor.setOnFocusChangeListener { view, hasFocus ->
      if (!hasFocus)
        hideSoftKeyboard()
    }
    binding.btnSendInvite.setOnClickListener {
      val emailString = binding.contributor.text.toString()
      // Empty input does nothing. Whitespace-only input is not empty, so it goes on to the format
      // check, where it fails.
      if (emailString.isEmpty())
        return@setOnClickListener
      // This is an exact string comparison with the signed-in user's stored email. It runs before
      // the format test so the owner gets the specific own-account error.
      if (emailString == userInfoStorage.email) {
        // [DLG] オーナー自身のアカウント指定エラー
        AlertDialogFragment(messageID = R.string.strid_dlg_err_owner_account, id = "DLGID_11_34").show(childFragmentManager)
        return@setOnClickListener
      }
      when (isValidEMailAddress(emailString)) {
        true -> {
          // Stored in the shared view model so the confirmation dialog can show the address and
          // the progress dialog can send it.
          vm.forwardingAddress = emailString

          // [DLG] 送信確認画面
          val dialog = InviteUserDialog()
          dialog.show(childFragmentManager)
        }
        false -> {
          // [DLG] 不正アカウントエラー
          AlertDialogFragment(messageID = R.string.strid_dlg_err_illegal_accont, id = "DLGID_11_33").show(childFragmentManager)
        }
      }
    }
    return binding.root
  }

  companion object {
    fun isValidEMailAddress(address: String): Boolean {
      return Patterns.EMAIL_ADDRESS.matcher(address).matches()
    }
  }

  /**
   * [DLG] 送信確認画面
   */
  class InviteUserDialog : AlertDialogFragment(messageID = 0, id = "DLGID_11_20") {
    /**
     * Scoped to the parent fragment, so this dialog reads the same forwardingAddress that the
     * InvitationFragment set.
     */
    private val viewModel: InvitationViewModel by viewModels(ownerProducer = { requireParentFragment() })
    override fun getMessage(): String {
      return getString(R.string.strid_sharing_project_send_invitation_confirm, viewModel.forwardingAddress)
    }

    override fun onClickPositiveButton() {
      super.onClickPositiveButton()
      dialog?.dismiss()
      val dialog = InviteSentProgressDialog()
      // Shown on the InvitationFragment's manager rather than on this dialog's. That way the
      // progress dialog's requireParentFragment and its cast in onViewCreated resolve to the
      // InvitationFragment and its view model.
      dialog.show(this.requireParentFragment().childFragmentManager)
    }

    override fun getNegativeLabel(): String {
      return getString(R.string.strid_common_cancel)
    }

    override fun onClickNegativeButton() {
      super.onClickNegativeButton()
      dialog?.dismiss()
    }
  }

  /**
   * [DLG] 送信完了ダイアログ画面
   */
  class InviteSentDialog : AlertDialogFragment(messageID = R.string.strid_sharing_project_invited_share_project, id = "DLGID_11_21") {
    override fun getMessage(): String {
      // Joins the invitation-sent message and the validity-period message with a line break.
      return requireContext().getString(R.string.strid_sharing_project_invited_share_project) + "\n" + getString(R.string.strid_sharing_project_invitation_email_validity_period)
    }

    override fun onClickPositiveButton() {
      super.onClickPositiveButton()
      // After the user acknowledges success, leaves the invitation screen.
      findNavController().popBackStack()
    }
  }

  /**
   * Progress dialog that both starts the invitation request and reports its outcome.
   */
  class InviteSentProgressDialog : ProgressDialog() {
    private val viewModel: InvitationViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // Assumes the dialog was added through the InvitationFragment's childFragmentManager. Every
      // follow-up dialog is shown there because this progress dialog is dismissed before it opens.
      val parentFragment = this.parentFragment as InvitationFragment
      // Observing with the view lifecycle owner stops delivery once the dialog's view is
      // destroyed.
      viewModel.inviteUserResult.observe(viewLifecycleOwner) { result ->
        if (result == null) {
          return@observe
        }
        dialog?.dismiss()
        // On success, exceptionOrNull returns null, so only one of the success dialog or the error
        // mapping runs.
        if (result.isSuccess) {
          InviteSentDialog().show(parentFragment.childFragmentManager)
        }
        result.exceptionOrNull()?.let {
          when (it) {
            is ClientException -> {
              // Codes with no branch are only logged. The progress dialog is already dismissed, so
              // the user sees no message for them.
              when (it.code) {
                2201 -> {
                  // [DLG] チームアカウントの契約エラーダイアログ
                  OwnerNotPowerPlusPlanDialog().show(parentFragment.childFragmentManager)
                }
                GroupWorkError.NOT_SHARED_GROUP_CODE -> {
                  // [DLG] 非共有グループエラー
                  NotSharedGroupDialog().show(parentFragment.childFragmentManager)
                }
                GroupWorkError.INVITED_LIMIT_CODE -> {
                  // [DLG] 招待回数上限エラー
                  AlertDialogFragment(messageID = R.string.strid_dlg_err_reached_share_limit, id = "DLGID_11_26").show(parentFragment.childFragmentManager)
                }
                GroupWorkError.INVITED_ADDRESS_CODE -> {
                  // [DLG] 既に招待済みエラー
                  AlertDialogFragment(messageID = R.string.strid_dlg_err_invited_account, id = "DLGID_11_23").show(parentFragment.childFragmentManager)
                }
                GroupWorkError.SHARED_ALREADY_ADDRESS_CODE -> {
                  // [DLG] 既に共有済みエラー
                  AlertDialogFragment(messageID = R.string.strid_dlg_err_shared_already, id = "DLGID_11_26").show(parentFragment.childFragmentManager)
                }
                GroupWorkError.INVITE_REJECTED_ADDRESS_CODE -> {
                  // [DLG] 拒否アカウントエラー
                  AlertDialogFragment(messageID = R.string.strid_dlg_err_dinied_account, id = "DLGID_11_25").show(parentFragment.childFragmentManager)
                }
                GroupWorkError.CANNOT_SEND_ADDRESS -> {
                  // [DLG] 招待アカウント形式エラー
                  AlertDialogFragment(messageID = R.string.strid_dlg_err_incorrect_format_account, id = "DLGID_11_28").show(parentFragment.childFragmentManager)
                }
                else -> logger.debug("Load Fail sharing Info because ClientException. : error code: ${it.code}")
              }
            }
            is NetworkException -> {
              // [DLG] ネットワーク通信エラーダイアログ（共通）
              AlertDialogFragment(messageID = R.string.strid_dlg_network_not_connect, id = "DLGID_01_15").show(parentFragment.childFragmentManager)
            }
            is MaintenanceException -> {
              // [DLG] メンテナンス中エラーダイアログ（共通）
              AlertDialogFragment(messageID = R.string.strid_ieserver_maintenance, id = "DLGID_13_12").show(parentFragment.childFragmentManager)
            }
            else -> {
              // Any other failure is logged with its stack trace and reported with the generic
              // system error dialog.
              logger.error("Failed to load folder sharing Information.", it)
              // [DLG] システムエラーダイアログ
              AlertDialogFragment(messageID = R.string.strid_general_error, id = "DLGID_13_13").show(parentFragment.childFragmentManager)
            }
          }
        }
        // Clears the handled result so that a later observer, such as one attached after the
        // dialog's view is recreated, does not show the same dialog again.
        viewModel.inviteUserResult.postValue(null)
      }
    }

    override fun onStart() {
      super.onStart()
      // Starts the invitation request when the dialog first starts, and the observer set up in
      // onViewCreated receives the outcome. The address is taken, so a later start sends nothing.
      viewModel.forwardingAddress.takeIf { it.isNotEmpty() }?.let {
        viewModel.forwardingAddress = ""
        viewModel.inviteUser(it)
      }
    }
  }
}
