/*
 * Presents the manual FTP import settings: it fills a view model from stored preferences and
 * routes the user either to edit screens or onward. onCreateView first binds the view model with
 * this fragment as lifecycle owner, then copies the host, port, username and password into it.
 * Each row click opens one shared edit destination, and an EditTarget passed under the "section"
 * key tells that screen which field to edit. The finish button picks the next screen from the
 * stored network type and checks the tethering state at the moment of the tap.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportEntry2Binding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpNetworkType

import net.draratro.imagingedge.ftpserver.NetworkType

class FtpImportEntry2Fragment : FtpImportBaseFragment(screenId = "SCRID_01_29") {
    private lateinit var binding: FragmentFtpImportEntry2Binding
    /**
     * The view model is scoped to this fragment, and its values are filled again from the
     * preferences every time the view is created.
     */
    private val viewModel: FtpImportViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportEntry2Binding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        val networkType = appPrefs.ftpNetworkType?.toNetworkType()
        // If no network type is stored, or the lookup returns no address, the host name becomes an
        // empty string rather than null.
        viewModel.hostName.value = networkType?.getIPAddress(requireContext()).orEmpty()
        viewModel.port.value = appPrefs.ftpPort.toString()
        viewModel.username.value = appPrefs.ftpUsername
        viewModel.password.value = appPrefs.ftpPassword

        binding.folderTv.text = getString(R.string.strid_connect_with_camera_step_3_folder_settings_item_folder_hierarchy) +
            " > " + getString(R.string.strid_connect_with_camera_step_3_folder_settings_value_same_as_in_camera)

        binding.portNoTv.setOnClickListener {
            // All three rows open the same destination and differ only in this argument.
            val bundle = bundleOf("section" to EditTarget.PORT)
            findNavController().navigate(R.id.show_ftp_import_manual_edit, bundle)
        }

        binding.usernameTv.setOnClickListener {
            val bundle = bundleOf("section" to EditTarget.NAME)
            findNavController().navigate(R.id.show_ftp_import_manual_edit, bundle)
        }

        binding.passwordTv.setOnClickListener {
            val bundle = bundleOf("section" to EditTarget.PASSWORD)
            findNavController().navigate(R.id.show_ftp_import_manual_edit, bundle)
        }

        binding.settingFinishButton.setOnClickListener {
            // Any other stored value, including null, is only logged, and the button then does
            // nothing.
            when (appPrefs.ftpNetworkType) {
                FtpNetworkType.WIFI -> {
                    findNavController().navigate(R.id.show_ftp_import_entry_3)
                }
                FtpNetworkType.TETHERING -> {
                    if (NetworkType.TETHERING.isEnabled(requireContext())) {
                        findNavController().navigate(R.id.show_ftp_import_entry_3)
                    } else {
                        findNavController().navigate(R.id.show_ftp_import_tethering_reconnect)
                    }
                }
                else -> {
                    logger.debug("case ${appPrefs.ftpNetworkType}: Skipped because there is no follow-up processing")
                }
            }
        }
        return binding.root
    }
}
