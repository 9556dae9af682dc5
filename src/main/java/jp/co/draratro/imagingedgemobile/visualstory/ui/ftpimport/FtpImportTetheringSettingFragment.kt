/*
 * Guides the user to turn on tethering. An underlined link opens the system wireless settings, and
 * the finish button checks tethering when it is tapped. If tethering is on, the button starts the
 * FTP server through the inherited startFtpServerWithNavigation, passing
 * appPrefs.firstFtpTetheringFlag. Otherwise it shows the same re-enable alert as the reconnect
 * screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportTetheringSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.ftpserver.NetworkType

class FtpImportTetheringSettingFragment : FtpImportBaseFragment(screenId = "SCRID_01_27") {
    private lateinit var binding: FragmentFtpImportTetheringSettingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportTetheringSettingBinding.inflate(inflater, container, false)

        // アンダーライン付き
        binding.openTetheringSetting.paintFlags = binding.openTetheringSetting.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.openTetheringSetting.setOnClickListener {
            // Launches a separate settings activity. After the user comes back, tapping finish
            // checks the tethering state again.
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
        binding.settingFinishButton.setOnClickListener {
            if (NetworkType.TETHERING.isEnabled(requireContext())) {
                // テザリングが有効の場合、FTPサーバを起動する。
                val navigateToCompleteFragment = appPrefs.firstFtpTetheringFlag
                startFtpServerWithNavigation(navigateToCompleteFragment)
            } else {
                // テザリングが無効の場合、アラートダイアログを表示する。
                val dialog = AlertDialogFragment(R.string.strid_set_tethering_setting_again, "DLGID_01_61")
                dialog.show(parentFragmentManager)
            }
        }

        return binding.root
    }
}
