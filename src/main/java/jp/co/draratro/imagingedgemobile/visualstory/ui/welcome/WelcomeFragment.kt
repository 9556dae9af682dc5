/*
 * Shows the welcome screen, where the user picks a region, can open the EULA and terms-of-use
 * screens, and then starts the app. The Reason in the argument bundle built by
 * welcomeFragmentBundle decides whether the ToU version comes with the arguments or is fetched
 * through the activity-scoped WelcomeViewModel while a progress layout is shown. Region codes and
 * display names are loaded as parallel lists, so a spinner position maps back to a code. The Start
 * button saves the choice and navigates to the root graph.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import java.util.Locale
import kotlin.math.max
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentWelcomeBinding
import jp.co.draratro.imagingedgemobile.visualstory.getAvailableOsRegionList
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.termsofuse.ToUVersion
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment

private const val KEY_TOU_VERSION = "KEY_TOU_VERSION"
private const val KEY_REASON = "KEY_REASON"

/**
 * The version is stored only for TOU_UPDATE. For that reason the caller must pass a non-null
 * version, because onCreateView casts it to a non-null ToUVersion.
 */
fun welcomeFragmentBundle(touVersion: ToUVersion? = null, reason: WelcomeFragment.Reason) = Bundle().apply {
    putSerializable(KEY_REASON, reason)
    if (reason == WelcomeFragment.Reason.TOU_UPDATE) {
        putSerializable(KEY_TOU_VERSION, touVersion)
    }
}

class WelcomeFragment : BaseFragment(false, false, screenId = "SCRID_01_02") {
    enum class Reason {
        FIRST_TIME_OR_EULA_UPDATE,
        TOU_UPDATE,
        REGION_CHANGE,
    }

    private val viewModel: WelcomeViewModel by activityViewModels()

    private lateinit var regions: List<String>
    private lateinit var displayNames: List<String>
    private lateinit var binding: FragmentWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keys and values of the same map are listed in the same iteration order, so index i in
        // regions matches index i in displayNames and in the spinner adapter.
        val regionList = getAvailableOsRegionList()
        regions = regionList.keys.toList()
        displayNames = regionList.values.toList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWelcomeBinding.inflate(layoutInflater)

        val reason = requireArguments().getSerializable(KEY_REASON) as Reason

        when (reason) {
            Reason.TOU_UPDATE -> {
                binding.welcomeProgressLayout.visibility = View.GONE
                viewModel.touVersion = requireArguments().getSerializable(KEY_TOU_VERSION) as ToUVersion
            }
            Reason.FIRST_TIME_OR_EULA_UPDATE, Reason.REGION_CHANGE -> {
                binding.welcomeProgressLayout.visibility = View.VISIBLE
                // The view model skips the network call when a version is already cached. The
                // completion callback gets a non-null cause on failure or cancellation. isAdded
                // keeps the dialog from being shown through a detached fragment.
                viewModel.getTouVersion().invokeOnCompletion {
                    binding.welcomeProgressLayout.visibility = View.GONE
                    if (it != null) {
                        if (isAdded) {
                            FinishDialogFragment(R.string.strid_dlg_error_cannot_get_tou_json, "DLGID_01_24").show(parentFragmentManager)
                        } else {
                            logger.error("Failed to launch the dialog")
                        }
                    }
                }
            }
        }

        val applicationLabel = requireContext().packageManager.getApplicationLabel(requireContext().applicationInfo)
        binding.welcomeMessage.text = String.format(getString(R.string.strid_welcome), applicationLabel)
        binding.welcomeScreenReason.text = when (reason) {
            Reason.TOU_UPDATE -> getString(R.string.strid_update_terms_of_use_desc)
            Reason.REGION_CHANGE -> getString(R.string.strid_after_change_region_desc)
            Reason.FIRST_TIME_OR_EULA_UPDATE -> ""
        }
        // A saved region wins over the device country. indexOf gives -1 for a code not in the
        // list, and max clamps that to 0. For example, a country missing from regions selects the
        // first entry.
        val defaultRegion = userInfoStorage.region ?: Locale.getDefault().country
        val spinnerSelection = max(regions.indexOf(defaultRegion), 0)
        binding.welcomeScreenSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.region_spinner_layout,
            displayNames
        )
        binding.welcomeScreenSpinner.setSelection(spinnerSelection)

        binding.agreeStatementEula.setOnClickListener {
            // The selected code goes into the activity-scoped view model so the next screen can
            // read it.
            viewModel.eulaViewRegion = getSelectedRegionCode()
            findNavController().navigate(R.id.show_eula)
        }

        binding.agreeStatementToU.setOnClickListener {
            // Only the ToU screen needs a connection. When offline, it shows an alert and stays
            // here, while the EULA link navigates without checking.
            if (getNetworkState(requireContext()).isConnected) {
                viewModel.eulaViewRegion = getSelectedRegionCode()
                findNavController().navigate(R.id.show_tou)
            } else {
                AlertDialogFragment(R.string.strid_error_tou_display_failed_offline, "DLGID_01_38").show(parentFragmentManager)
            }
        }

        binding.welcomeStartBtn.setOnClickListener {
            // The region and agreement values are saved before navigating, so the next screen sees
            // them persisted.
            viewModel.save(getSelectedRegionCode())
            findNavController().navigate(R.id.action_global_navgraph_root)
        }
        return binding.root
    }

    private fun getSelectedRegionCode(): String {
        // The position indexes regions directly because the adapter was built from displayNames in
        // the same order.
        val index = binding.welcomeScreenSpinner.selectedItemPosition
        return regions[index]
    }
}
