/*
 * Shows the last screen of the FTP import setup. The finish button calls onBackPressed, which goes
 * through the same back dispatcher as a system back press. The callback registered here then pops
 * the navigation stack down to the project gallery.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportSettingCompleteBinding

class FtpImportSettingCompleteFragment : FtpImportBaseFragment(true, "SCRID_01_35") {
    private lateinit var binding: FragmentFtpImportSettingCompleteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportSettingCompleteBinding.inflate(inflater, container, false)

        binding.finishButton.setOnClickListener {
            // 終了
            activity!!.onBackPressed()
        }
        // The fragment is the lifecycle owner, so this callback is active only while the fragment
        // is started. Passing false as inclusive removes the destinations above the gallery but
        // keeps the gallery itself.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().popBackStack(R.id.nav_project_gallery, false)
        }

        return binding.root
    }
}
