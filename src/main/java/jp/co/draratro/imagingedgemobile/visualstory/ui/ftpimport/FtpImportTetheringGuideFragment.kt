/*
 * Inflates a static tethering guide layout and adds no listeners or state. Any further behavior
 * comes from FtpImportBaseFragment, which receives true and this screen's ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportTetheringGuideBinding

class FtpImportTetheringGuideFragment : FtpImportBaseFragment(true, "TUTID_01_16") {
    private lateinit var binding: FragmentFtpImportTetheringGuideBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportTetheringGuideBinding.inflate(inflater, container, false)

        return binding.root
    }
}
