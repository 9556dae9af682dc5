/*
 * Reuses the upload network setting layout as a guide step. The Always option starts selected, and
 * a Save menu item tinted with the cinnabar colour writes the choice to appPrefs.uploadNetwork. It
 * then applies that value through ieRepository.switchUploadState with the current network state,
 * clears needShowGuideCloudBackup and navigates to the root graph.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentUploadNetworkSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.switchUploadState

class GuideCloudBackupFragment : BaseFragment(hasActionBar = true, screenId = "TUTID_01_07") {

    private lateinit var binding: FragmentUploadNetworkSettingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUploadNetworkSettingBinding.inflate(inflater, container, false)
        // Preselecting Always means pressing Save without touching the options stores
        // UploadNetwork.ALWAYS.
        binding.alwaysRb.isChecked = true
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.guide_cloud_backup_action, menu)
        val saveString = SpannableString(getString(R.string.strid_common_save))
        val span = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cinnabar))
        // The span runs from 0 to the full length, so the whole Save title is coloured.
        saveString.setSpan(span, 0, saveString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        menu.findItem(R.id.action_save_uploadnetwork).title = saveString
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save_uploadnetwork -> {
                // If neither radio button id matches, the preference is left as it was and that
                // earlier value is used below.
                when (binding.uploadSettingRbGroup.checkedRadioButtonId) {
                    R.id.always_rb -> appPrefs.uploadNetwork = UploadNetwork.ALWAYS
                    R.id.wifi_only_rb -> appPrefs.uploadNetwork = UploadNetwork.WIFI_ONLY
                }
                val networkState = getNetworkState(requireContext())
                // The value is read back from appPrefs, so the unchanged case above still passes
                // the stored setting along with the current network state.
                ieRepository.switchUploadState(appPrefs.uploadNetwork, networkState)
                // The flag is cleared before navigating away, so it is already false when the root
                // graph loads.
                appPrefs.needShowGuideCloudBackup = false
                findNavController().navigate(R.id.action_global_navgraph_root)
                true
            }
            else -> {
                // Items other than Save are handed to the superclass, which returns its own
                // result.
                super.onOptionsItemSelected(item)
            }
        }
    }
}
