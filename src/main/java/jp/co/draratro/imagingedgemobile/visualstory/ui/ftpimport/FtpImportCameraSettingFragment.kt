/*
 * Shows the FTP values the user must enter on the camera. Host address, port, username and
 * password are copied from stored preferences into a fragment-scoped view model, which the
 * data-bound layout reads, and a fixed folder-hierarchy line is added.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportCameraSettingBinding

class FtpImportCameraSettingFragment : FtpImportBaseFragment(true, "SCRID_01_24") {
    private val viewModel: FtpImportViewModel by viewModels()

    private lateinit var binding: FragmentFtpImportCameraSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportCameraSettingBinding.inflate(inflater, container, false)
        // Needed so the bound views follow changes to the view model's observable values.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // A missing network type, address or port becomes an empty string, while username and
        // password are set as stored, possibly null.
        viewModel.hostName.value = appPrefs.ftpNetworkType?.toNetworkType()?.getIPAddress(requireContext()) ?: ""
        viewModel.port.value = appPrefs.ftpPort?.toString() ?: ""
        viewModel.username.value = appPrefs.ftpUsername
        viewModel.password.value = appPrefs.ftpPassword
        binding.folderTv.text =
            "${getString(R.string.strid_connect_with_camera_step_3_folder_settings_item_folder_hierarchy)} > ${getString(R.string.strid_connect_with_camera_step_3_folder_settings_value_same_as_in_camera)}"
        return binding.root
    }
}
