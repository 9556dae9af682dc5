/*
 * Asks the user to enable tethering again and then confirm. On confirmation it checks tethering
 * and either moves to the next FTP import step or shows an alert. When the HIDE_BACK_BUTTON
 * argument, built by ftpImportTetheringReconnectBundle, is true, it swallows back presses in
 * onCreateView and hides the up arrow in onResume.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportTetheringReconnectBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.ftpserver.NetworkType

class FtpImportTetheringReconnectFragment : FtpImportBaseFragment(screenId = "SCRID_01_30") {
    private lateinit var binding: FragmentFtpImportTetheringReconnectBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFtpImportTetheringReconnectBinding.inflate(inflater, container, false)

        binding.settingFinishButton.setOnClickListener {
            // Tethering is checked on each tap rather than once, so a change the user made in
            // system settings since the screen opened is taken into account.
            if (NetworkType.TETHERING.isEnabled(requireContext())) {
                // テザリングが有効の場合、FTP転送準備画面へ遷移する。
                findNavController().navigate(R.id.show_ftp_import_entry_3)
            } else {
                // テザリングが無効の場合、アラートダイアログを表示する。
                val dialog = AlertDialogFragment(R.string.strid_set_tethering_setting_again, "DLGID_01_61")
                dialog.show(parentFragmentManager)
            }
        }

        // The empty callback swallows back presses while the back button is hidden.
        if (arguments?.getBoolean("HIDE_BACK_BUTTON") == true) {
            // Tying this to viewLifecycleOwner removes the no-op callback along with the view, so
            // a recreated view registers a fresh one.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { }
        }

        return binding.root
    }

    /**
     * This runs on every resume. A missing or false argument leaves the action bar as the activity
     * already had it.
     */
    override fun onResume() {
        super.onResume()

        // 指定された場合、戻るボタンを表示せず戻る操作も無効にする。
        if (arguments?.getBoolean("HIDE_BACK_BUTTON") == true) {
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }
}
