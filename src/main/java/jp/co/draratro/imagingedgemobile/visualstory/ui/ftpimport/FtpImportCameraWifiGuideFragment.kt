/*
 * Only inflates its guide layout, with no bindings or view model; the true flag given to the base
 * class swaps the action bar's up indicator for a close icon whenever the fragment resumes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportCameraWifiGuideBinding

class FtpImportCameraWifiGuideFragment : FtpImportBaseFragment(true, "SCRID_01_32") {
    private lateinit var binding: FragmentFtpImportCameraWifiGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFtpImportCameraWifiGuideBinding.inflate(inflater, container, false)
        return binding.root
    }
}
