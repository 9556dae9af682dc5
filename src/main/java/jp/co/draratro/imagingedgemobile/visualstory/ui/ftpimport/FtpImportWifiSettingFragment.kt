/*
 * Drives the finish button of a Wi-Fi setup screen. It reads NetworkType.WIFI.isEnabled on each
 * press; with Wi-Fi off it shows a plain alert, and with Wi-Fi on it takes one of three paths. If
 * appPrefs.firstFtpWifiFlag is set it shows a caution dialog; if the current ipAddress differs
 * from appPrefs.lastIpAddress it stores the new value and shows a second dialog; otherwise it
 * calls startFtpServerWithNavigation(false) directly. Both nested dialogs are shown on
 * childFragmentManager so they can reach this fragment as their parent, and each calls
 * startFtpServerWithNavigation(true) from its positive button.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportWifiSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.ftpserver.NetworkType

class FtpImportWifiSettingFragment : FtpImportBaseFragment(screenId = "SCRID_01_26") {

    private lateinit var binding: FragmentFtpImportWifiSettingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportWifiSettingBinding.inflate(inflater, container, false)
        // The underline flag is ORed in so the existing paint flags are kept and the text reads as
        // a link.
        binding.openWifiSetting.paintFlags = binding.openWifiSetting.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.openWifiSetting.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.settingFinishButton.setOnClickListener {
            // Wi-Fi is checked on every press, so the user can turn it on in system settings, come
            // back and press again.
            if (NetworkType.WIFI.isEnabled(requireContext())) {
                if (appPrefs.firstFtpWifiFlag) {
                    val dialog = FirstWifiAlertDialogFragment()
                    dialog.show(childFragmentManager)
                } else {
                    if (appPrefs.lastIpAddress.equals(ipAddress)) {
                        startFtpServerWithNavigation(false)
                    } else {
                        appPrefs.lastIpAddress = ipAddress
                        val dialog = DifferentWifiAlertDialogFragment()
                        dialog.show(childFragmentManager)
                    }
                }
            } else {
                // This alert goes on parentFragmentManager because it never needs to reach this
                // fragment, unlike the nested dialogs.
                val dialog = AlertDialogFragment(messageID = R.string.strid_set_wi_fi_setting_again, id = "DLGID_01_60")
                dialog.show(parentFragmentManager)
            }
        }
        return binding.root
    }

    class FirstWifiAlertDialogFragment : AlertDialogFragment(messageID = R.string.strid_tethering_force_disable_by_os_caution, id = "DLGID_01_58") {

        lateinit var fragment: FtpImportWifiSettingFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The cast works only while the dialog is a child of this fragment type, which is why
            // it is shown on childFragmentManager; otherwise it throws.
            fragment = requireParentFragment() as FtpImportWifiSettingFragment
        }

        override fun getNegativeLabel(): String = getString(R.string.strid_common_settings)

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            // The address is saved before starting, so the next press on the same network skips
            // both dialogs.
            appPrefs.lastIpAddress = fragment.ipAddress
            fragment.startFtpServerWithNavigation(true)
        }

        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            dialog?.dismiss()
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        /**
         * Returns the resource name of the label that getNegativeLabel supplies, so the two must
         * be changed together.
         */
        override fun getNegativeLabelId(): String = "strid_common_settings"
    }

    /**
     * lastIpAddress is already updated before this dialog is shown, so its positive button only
     * has to call startFtpServerWithNavigation(true).
     */
    class DifferentWifiAlertDialogFragment : AlertDialogFragment(messageID = R.string.strid_start_ftp_settings_again, id = "DLGID_01_62") {

        lateinit var fragment: FtpImportWifiSettingFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            fragment = requireParentFragment() as FtpImportWifiSettingFragment
        }

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            fragment.startFtpServerWithNavigation(true)
        }
    }
}
