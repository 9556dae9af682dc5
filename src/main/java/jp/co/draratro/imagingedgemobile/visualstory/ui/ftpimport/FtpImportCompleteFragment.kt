/*
 * Shows the final screen of the FTP import setup and sends each of its three buttons through the
 * navigation controller. Two buttons move on to other setup screens, and the close button removes
 * this screen from the back stack.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportCompleteBinding

class FtpImportCompleteFragment : FtpImportBaseFragment(true, "SCRID_01_36") {
    private lateinit var binding: FragmentFtpImportCompleteBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToParent set to false because the fragment framework
        // adds the returned root to the container itself. The binding is lateinit, so nothing may
        // read it before this line runs.
        binding = FragmentFtpImportCompleteBinding.inflate(inflater, container, false)

        binding.checkCameraSettingButton.setOnClickListener {
            findNavController().navigate(R.id.show_ftp_import_camera_setting)
        }
        binding.cameraSettingButton.setOnClickListener {
            findNavController().navigate(R.id.show_ftp_import_entry_1)
        }
        binding.closeButton.setOnClickListener {
            // This returns to whatever destination sits below this one on the back stack, not to a
            // fixed screen.
            findNavController().popBackStack()
        }

        return binding.root
    }
}
