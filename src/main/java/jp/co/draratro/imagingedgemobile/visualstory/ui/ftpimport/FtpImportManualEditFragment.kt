/*
 * Edits one FTP server setting (port, username or password), chosen by an EditTarget argument. The
 * view model is seeded once from preferences, only the chosen input is shown, and observers on its
 * three values invalidate the options menu so that onPrepareOptionsMenu recomputes whether Save is
 * enabled. Save checks the value, writes it to preferences and logs which field changed. If the
 * FTP server service is running, it then stops the server and starts it again with the view
 * model's values; otherwise it navigates up. A password that is not recommended goes through
 * PasswordCautionDialog, which calls back into this fragment to save and restart once the user
 * confirms.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.FTP_PORT_NUMBER_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportManualEditBinding
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.FtpServerService
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.generateRandomPassword
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.isRecommendedFtpPassword
import jp.co.draratro.imagingedgemobile.visualstory.getGraphemeClusterCount
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpPasswordPreference
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpPortPreference
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpUsernamePreference
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CodePointCountInputFilter
import net.draratro.imagingedge.ftpserver.FtpServerConfiguration

/**
 * Argument key for the EditTarget. onCreate reads the same string as a literal.
 */
const val KEY_EDIT_TARGET = "section"

internal class FtpImportManualEditFragment : FtpImportBaseFragment(
    isCloseButton = true,
    screenId = "SCRID_01_11"
) {
    private lateinit var binding: FragmentFtpImportManualEditBinding
    /**
     * The view model is scoped to this fragment and outlives view recreation, which is why seeding
     * is guarded by isLoaded.
     */
    private val viewModel by viewModels<FtpImportViewModel>()
    private lateinit var editTarget: EditTarget

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if there are no arguments, and the cast requires the stored
        // value to be an EditTarget. This must run before onCreateView reads editTarget.
        editTarget = requireArguments().getSerializable("section") as EditTarget
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportManualEditBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@FtpImportManualEditFragment
            viewModel = this@FtpImportManualEditFragment.viewModel
        }

        // Handle Save action button state
        viewModel.port.observe(viewLifecycleOwner) { activity!!.invalidateOptionsMenu() }
        viewModel.username.observe(viewLifecycleOwner) { activity!!.invalidateOptionsMenu() }
        viewModel.password.observe(viewLifecycleOwner) { activity!!.invalidateOptionsMenu() }

        // The flag lives in the view model, so preference values are copied in only the first
        // time. After the view is recreated, the user's unsaved edits are kept.
        if (!viewModel.isLoaded) {
            // The port is stored as an Int but edited as text, so 21 becomes "21".
            viewModel.port.value = appPrefs.ftpPort.toString()
            viewModel.username.value = appPrefs.ftpUsername
            viewModel.password.value = appPrefs.ftpPassword
            viewModel.isLoaded = true
        }

        // Show only relatable item
        when (editTarget) {
            // Each branch hides the other two inputs and points btnExec at a reset for the visible
            // field only.
            EditTarget.PORT -> {
                binding.apply {
                    editTextUsername.visibility = View.GONE
                    editTextPassword.visibility = View.GONE
                    itemNameTv.text = getString(R.string.strid_ftp_settings_item_port_number)
                    btnExec.text = getString(R.string.strid_reset_to_default)
                    btnExec.setOnClickListener {
                        this@FtpImportManualEditFragment.viewModel.port.value = FtpPortPreference.defaultValue.toString()
                    }
                }
            }
            EditTarget.NAME -> {
                binding.apply {
                    editTextPort.visibility = View.GONE
                    editTextPassword.visibility = View.GONE
                    itemNameTv.text = getString(R.string.strid_ftp_settings_item_user_name)
                    btnExec.text = getString(R.string.strid_reset_to_default)
                    btnExec.setOnClickListener {
                        this@FtpImportManualEditFragment.viewModel.username.value = FtpUsernamePreference.defaultValue
                    }
                }
            }
            EditTarget.PASSWORD -> {
                binding.apply {
                    editTextPort.visibility = View.GONE
                    editTextUsername.visibility = View.GONE
                    itemNameTv.text = getString(R.string.strid_ftp_settings_item_password)
                    btnExec.text = getString(R.string.strid_common_reset)
                    btnExec.setOnClickListener {
                        // Unlike port and username, which go back to their preference defaults,
                        // the password reset puts in a newly generated random password.
                        this@FtpImportManualEditFragment.viewModel.password.value = generateRandomPassword()
                    }
                }
            }
        }

        binding.editTextPort.apply {
            // The filter caps input at the upper bound of the range. The lower bound is enforced
            // only by the Save enablement in onPrepareOptionsMenu.
            filters = arrayOf(CodePointCountInputFilter(FTP_PORT_NUMBER_LENGTH_RANGE.last))
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) hideSoftKeyboard() }
        }

        binding.editTextUsername.apply {
            filters = arrayOf(CodePointCountInputFilter(FtpUsernamePreference.LENGTH_RANGE.last))
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) hideSoftKeyboard() }
        }

        binding.editTextPassword.apply {
            filters = arrayOf(CodePointCountInputFilter(FtpPasswordPreference.LENGTH_RANGE.last))
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) hideSoftKeyboard() }
        }

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ftp_setting_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save runs, but the method still returns whatever the superclass returns.
        if (item.itemId == R.id.action_save_ftpsetting) {
            save()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Save is enabled only when all three values are in range, not just the edited one. The
        // port must also be non-blank.
        val portInRange = FTP_PORT_NUMBER_LENGTH_RANGE.contains(viewModel.port.value.toString().getGraphemeClusterCount()) &&
            !viewModel.port.value.toString().isBlank()
        val usernameInRange = FtpUsernamePreference.LENGTH_RANGE.contains(viewModel.username.value.toString().getGraphemeClusterCount())
        val passwordInRange = FtpPasswordPreference.LENGTH_RANGE.contains(viewModel.password.value!!.getGraphemeClusterCount())
        menu.findItem(R.id.action_save_ftpsetting).isEnabled = portInRange && usernameInRange && passwordInRange
    }

    private fun save() {
        when (editTarget) {
            EditTarget.PORT -> {
                // The length check alone lets through any value with the right digit count. A
                // value outside FtpPortPreference.PORT_RANGE, or a null value, shows the dialog
                // and nothing is saved.
                val port = viewModel.port.value?.toInt()

                if (port == null || port !in FtpPortPreference.PORT_RANGE) {
                    // If the entered value is out of range, show the dialog
                    AlertDialogFragment(R.string.strid_dlg_not_support_port_number, id = "DLGID_01_14").show(parentFragmentManager)
                } else {
                    appPrefs.ftpPort = port
                    // The log is written after the preference update and before any restart.
                    writeUpdateSettingLog(isPortChanged = true)

                    // A running server is restarted so that it picks up the new value. A stopped
                    // server stays stopped, and the screen only navigates up.
                    if (FtpServerService.isRunning(requireContext())) {
                        restartFtpServer()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
            EditTarget.NAME -> {
                // The length is checked again here. If it is out of range, nothing is saved and
                // the screen stays open.
                if (viewModel.username.value.toString().getGraphemeClusterCount() in FtpUsernamePreference.LENGTH_RANGE) {
                    appPrefs.ftpUsername = viewModel.username.value
                    writeUpdateSettingLog(isUserNameChanged = true)

                    if (FtpServerService.isRunning(requireContext())) {
                        restartFtpServer()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
            EditTarget.PASSWORD -> {
                // The dialog goes on childFragmentManager so that it can reach this fragment
                // through requireParentFragment.
                if (isRecommendedFtpPassword(viewModel.password.value!!)) {
                    appPrefs.ftpPassword = viewModel.password.value
                    writeUpdateSettingLog(isPasswordChanged = true)

                    if (FtpServerService.isRunning(requireContext())) {
                        restartFtpServer()
                    } else {
                        findNavController().navigateUp()
                    }
                } else {
                    // If the entered password doesn't satisfy the recommendation, ask for a confirmation
                    PasswordCautionDialog().show(childFragmentManager)
                }
            }
        }
    }

    /**
     * Every flag defaults to false, so each call marks only the changed field, while the logged
     * event always carries all three keys.
     */
    private fun writeUpdateSettingLog(
        isPortChanged: Boolean = false,
        isUserNameChanged: Boolean = false,
        isPasswordChanged: Boolean = false
    ) {
        appLogger.write("update_transfer_settings") {
            put("port", isPortChanged)
            put("username", isUserNameChanged)
            put("password", isPasswordChanged)
        }
    }

    /**
     * The running check after start decides the outcome. On failure, a dialog is shown, and OK
     * pops the back stack to entry screen 1.
     */
    private fun restartFtpServer() {
        FtpServerService.stop(requireContext())
        startFtpServer()
        if (FtpServerService.isRunning(requireContext())) {
            findNavController().navigateUp()
        } else {
            appLogger.write("show_dialog") { put("dialog_id", "DLGID_01_52") }
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.strid_resetting_ftpserver_start_failed)
                .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                    appLogger.write("close_dialog") {
                        put("dialog_id", "DLGID_01_52")
                        put("reason", "strid_common_ok")
                    }
                    // With inclusive set to false, nav_ftp_import_entry_1 stays on the stack as
                    // the current destination.
                    findNavController().popBackStack(R.id.nav_ftp_import_entry_1, false)
                }.show()
        }
    }

    private fun startFtpServer() {
        val context = requireContext()
        // It returns without starting if the network type is null, converts to null, or has no IP
        // address. restartFtpServer's running check then decides what follows.
        val networkType = appPrefs.ftpNetworkType?.toNetworkType() ?: return
        // The address is stored in viewModel.hostName, and the configuration below reads it back
        // from there.
        viewModel.hostName.value = networkType.getIPAddress(context) ?: return
        // The home directory is "ftp" under the cache dir. mkdir's result is ignored, so an
        // existing directory is reused.
        val rootFolderPath = context.cacheDir.resolve("ftp").apply { mkdir() }
        // The configuration is built from the view model, not from preferences. The two fields not
        // being edited still hold the values seeded from preferences.
        val configuration = FtpServerConfiguration(
            networkType = networkType,
            address = viewModel.hostName.value!!,
            port = viewModel.port.value?.toInt()!!,
            homeDir = rootFolderPath,
            username = viewModel.username.value!!,
            password = viewModel.password.value!!
        )
        FtpServerService.start(context, configuration)
    }

    /**
     * Confirmation for a password that is not recommended. The positive button saves and restarts
     * just like the PASSWORD branch of save; cancel leaves the preference unchanged.
     */
    class PasswordCautionDialog : AlertDialogFragment(R.string.strid_ftp_password_caution, "DLGID_01_22") {

        lateinit var ftpImportManualEditFragment: FtpImportManualEditFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The cast throws unless the dialog was shown on FtpImportManualEditFragment's
            // childFragmentManager. It is resolved again whenever the dialog is recreated.
            ftpImportManualEditFragment = requireParentFragment() as FtpImportManualEditFragment
        }

        override fun getNegativeLabel(): String {
            return getString(R.string.strid_common_cancel)
        }

        override fun onClickPositiveButton() {
            // The superclass handles the positive click first; then the password is saved from the
            // parent's view model.
            super.onClickPositiveButton()
            appPrefs.ftpPassword = ftpImportManualEditFragment.viewModel.password.value
            ftpImportManualEditFragment.writeUpdateSettingLog(isPasswordChanged = true)
            if (FtpServerService.isRunning(requireContext())) {
                ftpImportManualEditFragment.restartFtpServer()
            } else {
                findNavController().navigateUp()
            }
        }

        override fun show(manager: FragmentManager, tag: String?) {
            // A fragment with the same tag already in the manager blocks a second show, so
            // repeated Save taps open only one dialog.
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag)
            }
        }
    }
}
