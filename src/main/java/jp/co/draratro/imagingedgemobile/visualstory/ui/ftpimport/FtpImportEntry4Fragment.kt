/*
 * Last setup screen before completion: the finish button clears the first-time flag for the
 * current FTP network type and then opens the setting complete screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportEntry4Binding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpNetworkType

class FtpImportEntry4Fragment : FtpImportBaseFragment(screenId = "SCRID_01_34") {
    private lateinit var binding: FragmentFtpImportEntry4Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportEntry4Binding.inflate(inflater, container, false)
        binding.settingFinishButton.setOnClickListener {
            // Only the WIFI and TETHERING flags are cleared. Null or any other type only logs, and
            // navigation still follows.
            when (appPrefs.ftpNetworkType) {
                FtpNetworkType.WIFI -> {
                    appPrefs.firstFtpWifiFlag = false
                }
                FtpNetworkType.TETHERING -> {
                    appPrefs.firstFtpTetheringFlag = false
                }
                else -> {
                    logger.debug("case ${appPrefs.ftpNetworkType}: Skipped because there is no follow-up processing")
                }
            }
            // Reached on every branch, after any flag write.
            findNavController().navigate(R.id.show_ftp_import_setting_complete)
        }
        return binding.root
    }
}
