/*
 * Offers the first choice in the FTP import setup, with two buttons that each hand control to the
 * navigation controller. One button leads to a Bluetooth-based settings flow and the other leads
 * to the manual entry screen. The fragment keeps no state beyond its view binding.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportEntry1Binding

class FtpImportEntry1Fragment : FtpImportBaseFragment(screenId = "SCRID_01_28") {
    private lateinit var binding: FragmentFtpImportEntry1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is reassigned each time the view is created, so the listeners are always
        // attached to the current view.
        binding = FragmentFtpImportEntry1Binding.inflate(inflater, container, false)
        binding.bleButton.setOnClickListener {
            findNavController().navigate(R.id.show_ftp_settings_using_bluetooth)
        }
        binding.manualButton.setOnClickListener {
            findNavController().navigate(R.id.show_ftp_import_entry_2)
        }
        return binding.root
    }
}
