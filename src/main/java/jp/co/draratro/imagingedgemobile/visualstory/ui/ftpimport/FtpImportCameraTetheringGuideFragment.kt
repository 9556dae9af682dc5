/*
 * Inflates a fixed guide layout with no logic of its own; passing true to the base class makes the
 * action bar show a close icon in place of the up arrow on resume.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportCameraTetheringGuideBinding

class FtpImportCameraTetheringGuideFragment : FtpImportBaseFragment(true, "SCRID_01_33") {
    private lateinit var binding: FragmentFtpImportCameraTetheringGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportCameraTetheringGuideBinding.inflate(inflater, container, false)
        return binding.root
    }
}
