/*
 * Shows a radio choice between uploading always or only on Wi-Fi. The stored preference is applied
 * to the radio buttons first. Only after that is the change listener attached. The listener writes
 * the new choice to the preferences and passes it, with the current network state, to the
 * repository's switchUploadState.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentUploadNetworkSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.switchUploadState

class UploadNetworkSettingFragment : BaseFragment(screenId = "SCRID_05_03") {
    private lateinit var binding: FragmentUploadNetworkSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUploadNetworkSettingBinding.inflate(inflater, container, false)
        // Any other stored value leaves both buttons unchecked and is only logged.
        when (appPrefs.uploadNetwork) {
            UploadNetwork.ALWAYS -> {
                binding.alwaysRb.isChecked = true
            }
            UploadNetwork.WIFI_ONLY -> {
                binding.wifiOnlyRb.isChecked = true
            }
            else -> {
                logger.debug("case ${appPrefs.uploadNetwork}: Skipped because there is no follow-up processing")
            }
        }

        // Attached after the initial check above, so restoring the saved state neither writes the
        // preferences nor calls the repository.
        binding.uploadSettingRbGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.always_rb -> {
                    appPrefs.uploadNetwork = UploadNetwork.ALWAYS
                }
                R.id.wifi_only_rb -> {
                    appPrefs.uploadNetwork = UploadNetwork.WIFI_ONLY
                }
            }
            // Runs on every checked change. If the id matches neither branch, the unchanged stored
            // preference is passed on.
            val networkState = getNetworkState(requireContext())
            ieRepository.switchUploadState(appPrefs.uploadNetwork, networkState)
        }

        return binding.root
    }
}
