/*
 * Shows the camera setting edit screen, bound to the BtftpViewModel shared across the Bluetooth
 * FTP settings navigation graph. Data binding displays the ViewModel's values, and an observer
 * turns the selected auto-transfer target into a label. Each row, when clicked, copies its current
 * value into a temp field of the ViewModel before navigating to a selector screen, which then
 * edits that draft.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentEditCameraSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportBaseFragment

/**
 * 1/16_カメラ設定編集画面
 */
class EditCameraSettingFragment : FtpImportBaseFragment(screenId = "SCRID_01_16") {

    private lateinit var binding: FragmentEditCameraSettingBinding

    /**
     * Scoped to the navigation graph, so the selector screens reached from here share this same
     * instance and its temp fields.
     */
    val viewModel: BtftpViewModel by navGraphViewModels(R.id.navgraph_ftp_settings_using_bluetooth)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEditCameraSettingBinding.inflate(inflater, container, false)
        binding.apply {
            // Setting the lifecycle owner lets the layout's LiveData bindings update while the
            // view is alive.
            lifecycleOwner = this@EditCameraSettingFragment
            viewModel = this@EditCameraSettingFragment.viewModel
        }

        this@EditCameraSettingFragment.viewModel.selectedAutoTransferTarget.observe(viewLifecycleOwner) {
            // Combined targets join two labels with a comma and space, such as photo plus movie;
            // null clears the text.
            binding.autoTransferTarget.text = when (it) {
                AutoTransferTarget.STILL_IMAGE -> getString(R.string.strid_item_filter_photo)
                AutoTransferTarget.MOVIE_ALL -> getString(R.string.strid_item_filter_movie)
                AutoTransferTarget.MOVIE_SHOT -> getString(R.string.strid_item_filter_movie_with_shotmark)
                AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL -> getString(
                    R.string.strid_item_filter_photo
                ) + ", " + getString(R.string.strid_item_filter_movie)
                AutoTransferTarget.STILL_IMAGE_AND_MOVIE_SHOT -> getString(
                    R.string.strid_item_filter_photo
                ) + ", " + getString(R.string.strid_item_filter_movie_with_shotmark)
                null -> null
            }
        }

        // セレクタ画面表示
        binding.displayName.setOnClickListener {
            // The !! needs displayName to hold a value, which it does from the start with the
            // default name.
            this@EditCameraSettingFragment.viewModel.tempDisplayName =
                this@EditCameraSettingFragment.viewModel.displayName.value!!
            findNavController().navigate(R.id.show_edit_display_name)
        }
        binding.autoTransfer.setOnClickListener {
            this@EditCameraSettingFragment.viewModel.tempAutoTransfer =
                this@EditCameraSettingFragment.viewModel.selectedAutoTransfer.value!!
            findNavController().navigate(R.id.show_select_auto_transfer)
        }
        binding.autoTransferTarget.setOnClickListener {
            // selectedAutoTransferTarget starts without a value and is filled during connect, so
            // this row needs a target chosen there.
            this@EditCameraSettingFragment.viewModel.tempAutoTransferTarget =
                this@EditCameraSettingFragment.viewModel.selectedAutoTransferTarget.value!!
            findNavController().navigate(R.id.show_select_auto_transfer_target)
        }

        return binding.root
    }
}
