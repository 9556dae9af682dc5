/*
 * Shows the import choices while the FTP server is stopped. The Wi-Fi and tethering buttons each
 * save the chosen network type in preferences, then either open a setup screen, show a caution
 * dialog, or start the server through the base class. The local-storage button first runs
 * canImport. That check looks at device free space, then the project's stored bytes, then its item
 * count. The first limit reached shows a dialog that pops this screen. The two Wi-Fi dialogs reach
 * back to this fragment as their parent to save the current IP address and start the server.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.HOW_TO_IMPORT_URL
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_CONTENTS_COUNT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_STORAGE_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.STORAGE_SHORT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportServerOffBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpNetworkType
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.storage.getFreeBytes
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ftpserver.NetworkType

class FtpImportServerOffFragment : FtpImportBaseFragment(true, "SCRID_01_25") {
    private lateinit var binding: FragmentFtpImportServerOffBinding
    private lateinit var projectID: FolderID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The project ID must arrive as a serializable "project_id" argument. It is read before
        // the view is built because canImport and the storage-import navigation both depend on it.
        projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportServerOffBinding.inflate(inflater, container, false)
        binding.cameraWifiButton.setOnClickListener {
            // The network type is saved before any branch runs, so it is stored even when the user
            // is only sent to the Wi-Fi setup screen.
            appPrefs.ftpNetworkType = FtpNetworkType.WIFI
            // Branches are tried in order. Wi-Fi off goes to setup; the first-use flag shows the
            // caution dialog; an address equal to the saved one starts the server directly with
            // false; any other address asks for confirmation in a dialog.
            when {
                !NetworkType.WIFI.isEnabled(requireContext()) ->
                    findNavController().navigate(R.id.show_ftp_import_wifi_setting)
                appPrefs.firstFtpWifiFlag -> FirstWifiAlertDialogFragment().show(childFragmentManager)
                appPrefs.lastIpAddress.equals(ipAddress) -> startFtpServerWithNavigation(false)
                else -> DifferentWifiAlertDialogFragment().show(childFragmentManager)
            }
        }
        binding.cameraTetheringButton.setOnClickListener {
            appPrefs.ftpNetworkType = FtpNetworkType.TETHERING
            when {
                !NetworkType.TETHERING.isEnabled(requireContext()) ->
                    findNavController().navigate(R.id.show_ftp_import_tethering_setting)
                // Tethering never shows a dialog here; the first-use flag only chooses the
                // argument passed to startFtpServerWithNavigation.
                appPrefs.firstFtpTetheringFlag -> startFtpServerWithNavigation(true)
                else -> startFtpServerWithNavigation(false)
            }
        }
        binding.sdcardCameraRollButton.setOnClickListener {
            // canImport has already shown its limit dialog when it returns false, so the click
            // just ends.
            if (!canImport()) return@setOnClickListener
            findNavController().navigate(R.id.show_storage_form_import, projectIDBundle(projectID))
        }
        // Or-ing the flag adds the underline while keeping any paint flags already set.
        binding.checkDetailButton.paintFlags = binding.checkDetailButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.checkDetailButton.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, HOW_TO_IMPORT_URL.toUri())) }
        return binding.root
    }

    /**
     * Returns true only when all three checks pass, and only the first failing check shows its
     * dialog. Each repository call runs inside runBlocking, so the calling thread waits for it to
     * finish.
     */
    private fun canImport(): Boolean {
        if (requireContext().getFreeBytes() < STORAGE_SHORT_LIMIT) {
            StorageLimitDialog().also { it.show(childFragmentManager) }
            return false
        }
        val totalBytes = runBlocking {
            // A missing folder or missing usage counts as 0 bytes, so it never blocks the import.
            ieRepository.getFolder(projectID)?.storageUsage?.totalBytes ?: 0
        }
        if (totalBytes >= PROJECT_STORAGE_LIMIT) {
            ServerStorageLimitDialog().also { it.show(childFragmentManager) }
            return false
        }
        val projectItems = runBlocking {
            // A null content list counts as zero items.
            ieRepository.getContentList(projectID)?.size ?: 0
        }
        // The limit is inclusive: a project holding exactly PROJECT_CONTENTS_COUNT_LIMIT items is
        // already refused.
        if (projectItems >= PROJECT_CONTENTS_COUNT_LIMIT) {
            ProjectContentsLimitDialog().also { it.show(childFragmentManager) }
            return false
        }

        return true
    }

    /**
     * Each of the three limit dialogs also pops the navigation back stack when its positive button
     * is pressed.
     */
    class StorageLimitDialog : AlertDialogFragment(R.string.strid_dlg_sp_no_storage, "DLGID_01_21") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            findNavController().popBackStack()
        }
    }

    class ServerStorageLimitDialog : AlertDialogFragment(R.string.strid_dlg_error_cannot_import_from_camera_roll_due_to_server_storage, "DLGID_22_06") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            findNavController().popBackStack()
        }
    }

    class ProjectContentsLimitDialog : AlertDialogFragment(R.string.strid_dlg_num_of_images_over, "DLGID_09_04") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            findNavController().popBackStack()
        }
    }

    class FirstWifiAlertDialogFragment : AlertDialogFragment(R.string.strid_tethering_force_disable_by_os_caution, "DLGID_01_58") {
        lateinit var fragment: FtpImportServerOffFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // These dialogs are shown with this screen's childFragmentManager, which makes it
            // their parent; the cast fails if a dialog is shown from any other fragment.
            fragment = requireParentFragment() as FtpImportServerOffFragment
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            // Storing the current address lets the equality check in the Wi-Fi click handler match
            // it on a later tap.
            appPrefs.lastIpAddress = fragment.ipAddress
            fragment.startFtpServerWithNavigation(true)
        }

        override fun getNegativeLabelId(): String = "strid_common_settings"
        override fun getNegativeLabel(): String = getString(R.string.strid_common_settings)
        /**
         * The negative button is relabelled as settings and opens the system Wi-Fi settings
         * instead of starting the server.
         */
        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            dialog?.dismiss()
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * Shown when the saved IP address differs from the current one. Confirming saves the new
     * address and starts the server with the same call the first-use dialog makes.
     */
    class DifferentWifiAlertDialogFragment : AlertDialogFragment(R.string.strid_start_ftp_settings_again, "DLGID_01_62") {
        lateinit var fragment: FtpImportServerOffFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            fragment = requireParentFragment() as FtpImportServerOffFragment
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            appPrefs.lastIpAddress = fragment.ipAddress
            fragment.startFtpServerWithNavigation(true)
        }
    }
}
