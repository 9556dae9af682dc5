/*
 * Shared base for the FTP import screens. It can swap the action bar's up arrow for a close icon
 * on resume. It starts the FTP server from stored preferences when the server is not already
 * running, then navigates to either the entry or the completion screen. Both the server
 * configuration and the ipAddress property derive the address from the stored network type.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.FtpServerService
import net.draratro.imagingedge.ftpserver.FtpServerConfiguration

abstract class FtpImportBaseFragment(
    private val isCloseButton: Boolean = false,
    screenId: String
) : BaseFragment(screenId = screenId) {
    override fun onResume() {
        super.onResume()
        if (isCloseButton) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    protected fun startFtpServerWithNavigation(isEntryMode: Boolean) {
        if (!FtpServerService.isRunning(requireContext())) {
            // Any missing preference returns from the whole method, skipping both the server start
            // and the navigation below.
            val ftpNetworkType = appPrefs.ftpNetworkType?.toNetworkType() ?: return
            val ipAddress = ftpNetworkType.getIPAddress(requireContext()) ?: return
            val port = appPrefs.ftpPort ?: return
            val username = appPrefs.ftpUsername ?: return
            val password = appPrefs.ftpPassword ?: return
            val cacheDir = File(requireContext().cacheDir, "ftp").also { it.mkdir() }
            val configuration = FtpServerConfiguration(
                networkType = ftpNetworkType,
                address = ipAddress,
                port = port,
                homeDir = cacheDir,
                username = username,
                password = password,
                passivePorts = null
            )
            FtpServerService.start(requireContext(), configuration)
        }
        // This step runs whether the server was started just now or was already running.
        if (isEntryMode) {
            findNavController().navigate(R.id.show_ftp_import_entry_1)
        } else {
            findNavController().navigate(R.id.show_ftp_import_complete)
        }
    }

    /**
     * Yields an empty string when no network type is stored or no address is found for it.
     */
    protected val ipAddress: String
        get() = appPrefs.ftpNetworkType?.toNetworkType()?.getIPAddress(requireContext()) ?: ""
}
