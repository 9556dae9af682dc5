/*
 * One screen of the FTP import entry flow: it shows an underlined guide link and a finish button.
 * The guide link picks the Wi-Fi or tethering guide from the stored FTP network type, and the
 * finish button moves on to entry screen 4. Arguments built by ftpImportEntry3Bundle can switch
 * off going back: an empty back callback swallows the system back press, and onResume hides the
 * action bar up arrow.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportEntry3Binding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpNetworkType

/**
 * Argument key written by ftpImportEntry3Bundle and read in both onCreateView and onResume; a
 * missing key or missing arguments count as false.
 */
private const val HIDE_BACK_BUTTON = "HIDE_BACK_BUTTON"

/**
 * The default of false leaves back navigation and the up arrow unchanged.
 */
fun ftpImportEntry3Bundle(hideBackButton: Boolean = false) = bundleOf(HIDE_BACK_BUTTON to hideBackButton)

class FtpImportEntry3Fragment : FtpImportBaseFragment(screenId = "SCRID_01_31") {
    private lateinit var binding: FragmentFtpImportEntry3Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportEntry3Binding.inflate(inflater, container, false)

        // set underline
        binding.openGuide.run {
            // OR-ing keeps the paint flags already set and adds only the underline bit.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        binding.openGuide.setOnClickListener {
            // The network type is read when the link is clicked, not when the view is built. Null
            // or any other type falls to the else branch, which only logs and does not navigate.
            when (appPrefs.ftpNetworkType) {
                FtpNetworkType.WIFI -> {
                    findNavController().navigate(R.id.show_ftp_import_camera_wifi_guide)
                }
                FtpNetworkType.TETHERING -> {
                    findNavController().navigate(R.id.show_ftp_import_camera_tethering_guide)
                }
                else -> {
                    logger.debug("case ${appPrefs.ftpNetworkType}: Skipped because there is no follow-up processing")
                }
            }
        }
        binding.settingFinishButton.setOnClickListener {
            findNavController().navigate(R.id.show_ftp_import_entry_4)
        }

        if (arguments?.getBoolean(HIDE_BACK_BUTTON) == true) {
            // An enabled callback with an empty body takes every back press, so back does nothing.
            // It is tied to viewLifecycleOwner, so it goes away with the view.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {}
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        arguments?.let {
            // This runs on every resume, so the up arrow is hidden again each time the screen
            // comes back. The cast requires the host activity to be an AppCompatActivity.
            if (it.getBoolean(HIDE_BACK_BUTTON)) {
                (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }
    }
}
