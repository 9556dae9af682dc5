/*
 * Shows the controls for a running FTP server: stop it, open the camera setup steps, or open a
 * help page in a browser. If the service is not running when the screen is created, the screen
 * immediately navigates to the server-off screen, passing along the same project ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.FTP_IMAGE_IMPORT_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportServerOnBinding
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.FtpServerService
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import net.draratro.imagingedge.FolderID

class FtpImportServerOnFragment : FtpImportBaseFragment(true, "SCRID_01_23") {
    private lateinit var binding: FragmentFtpImportServerOnBinding
    private lateinit var projectID: FolderID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // projectID is assigned only on the redirect path below. While the server is running it
        // stays uninitialized, and nothing else in this class reads it.
        if (FtpServerService.isRunning(requireContext())) return
        // The server is not running: switch to the server-off screen
        projectID = requireArguments().getSerializable("project_id") as FolderID
        findNavController().navigate(R.id.show_ftp_import_server_off, projectIDBundle(projectID))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportServerOnBinding.inflate(inflater, container, false)
        binding.serverStopButton.setOnClickListener {
            FtpServerService.stop(requireContext())
            // The service is stopped before this screen leaves the back stack.
            findNavController().popBackStack()
        }
        binding.checkCameraSettingButton.setOnClickListener {
            findNavController().navigate(R.id.show_ftp_import_camera_setting)
        }
        binding.cannotImportButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, FTP_IMAGE_IMPORT_URL.toUri()))
        }
        return binding.root
    }
}
