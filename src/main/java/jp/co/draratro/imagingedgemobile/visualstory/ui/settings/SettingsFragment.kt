/*
 * Builds the settings screen: it resolves the current region from the stored user region or the
 * device locale's country, links each row to a navigation action, and offers a single-choice
 * region dialog. Pressing OK in the dialog stores a region only if it differs from the EULA-agreed
 * one, then shows a restart prompt. The labels show the upload network preference, a fixed version
 * string and the display name of the region.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import java.util.Locale
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.getAvailableOsRegionList
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSettingsBinding
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage

/**
 * Settings Page
 */
class SettingsFragment : BaseFragment(screenId = "SCRID_05_01") {

    /**
     * Assigned in onCreateView before any listener is set, so the click handlers can read it
     * safely.
     */
    private lateinit var binding: FragmentSettingsBinding

    private lateinit var regions: Array<String>
    private lateinit var displayNames: Array<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)

        val availableOsRegionList = getAvailableOsRegionList()

        // Keys and values come from the same map, so position i in regions and in displayNames
        // refers to the same entry, and the dialog relies on this pairing.
        regions = availableOsRegionList.keys.toTypedArray()
        displayNames = availableOsRegionList.values.toTypedArray()

        // The region comes from the stored value first, else from the device country. For example,
        // with nothing stored and a locale country that is not among the keys, the index is -1, so
        // the dialog preselects entry 0.
        val selectedRegionCode = userInfoStorage.region ?: Locale.getDefault().country
        val index = regions.indexOfFirst { it == selectedRegionCode }
        val defaultIndex = if (index != -1) index else 0

        binding.yourInfo.setOnClickListener {
            findNavController().navigate(R.id.show_user_info)
        }

        binding.cloudUpload.setOnClickListener {
            findNavController().navigate(R.id.show_wifi_only_always_setting)
        }

        binding.retouchPreset.setOnClickListener {
            findNavController().navigate(R.id.show_preset_setting)
        }

        binding.licenseInfo.setOnClickListener {
            findNavController().navigate(R.id.show_license_list)
        }

        binding.regionSetting.setOnClickListener {
            // Starts at the preselected index, so pressing OK without tapping an item submits that
            // region. It is reset on each click, so every dialog starts fresh.
            var lastSelectIndex = defaultIndex
            AlertDialog.Builder(requireContext()).setTitle(R.string.strid_setting_region).apply {
                setSingleChoiceItems(displayNames, defaultIndex) { _, which ->
                    lastSelectIndex = which
                }
                setPositiveButton(R.string.strid_common_ok) { _, _ ->
                    val selectedRegion = regions[lastSelectIndex]
                    // A region other than the EULA-agreed one is stored and needs an app restart
                    if (selectedRegion != appPrefs.agreedEulaRegion) {
                        userInfoStorage.region = selectedRegion
                        FinishDialogFragment(
                            R.string.strid_restart_app_after_setting_region,
                            "DLGID_05_06"
                        ).show(parentFragmentManager)
                    }
                }
                // Cancel only dismisses the dialog, and the pending lastSelectIndex is discarded.
                setNegativeButton(R.string.strid_common_cancel) { _, _ -> }
            }.show()
        }

        // Any value other than the two handled here leaves the label empty.
        binding.uploadStatusTv.text = when (appPrefs.uploadNetwork) {
            UploadNetwork.WIFI_ONLY -> getString(R.string.strid_connect_with_camera_note_cloud_backup_item_wifi_only)
            UploadNetwork.ALWAYS -> getString(R.string.strid_connect_with_camera_note_cloud_backup_item_anytime)
            else -> ""
        }

        binding.versionStatusTv.text = "2.3.5"

        // Looked up directly by code, without the index fallback. A code missing from the map
        // yields null and an empty label, while the dialog still preselects entry 0.
        binding.settingRegionTv.text = getAvailableOsRegionList()[selectedRegionCode]

        return binding.root
    }
}
