/*
 * Shows a sign-in web page in a WebView if the service reports itself available, and otherwise a
 * blocking maintenance dialog. When the page's client reports an auth code, a coroutine exchanges
 * it, stores the user ID and email, checks the network, then fetches privacy-policy status through
 * the shared RootViewModel. From that status it either navigates to the root graph or asks the
 * user to review the policy. Error codes from the page instead reload the page, leave the screen,
 * or show a general error dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.net.URI
import java.util.Locale
import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.SIGN_IN_REDIRECT_URL
import jp.co.draratro.imagingedgemobile.visualstory.USER_AGENT
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSigninBinding
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel
import kotlinx.coroutines.launch
import net.draratro.imagingedge.DeviceType

class SignInFragment : BaseFragment(false, false, screenId = "SCRID_01_12") {

    private lateinit var binding: FragmentSigninBinding

    /**
     * activityViewModels shares one RootViewModel with the host activity, so the localPpStatus
     * fetched here is the same object other screens of that activity read.
     */
    private val viewModel: RootViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentSigninBinding.inflate(layoutInflater)
        // The availability check suspends, so the root view is returned at once and the WebView is
        // set up later; lifecycleScope cancels this work if the fragment is destroyed first.
        lifecycleScope.launch {
            if (viewModel.isServiceAvailable()) {
                setUpWebView()
            } else {
                showImagingEdgeAPIMaintenanceDlg()
            }
        }
        return binding.root
    }

    private fun setUpWebView() {
        binding.webviewSignin.run {
            with(settings) {
                javaScriptEnabled = true
                setSupportMultipleWindows(true)
            }
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            // No Caches
            clearCache(true)
            // The callback gets either an auth code or an error code; a non-null auth code wins
            // and the error code is then ignored, and if both are null nothing happens.
            webViewClient = SignInWebViewClient { authCode, mdcimErrorCode ->
                if (authCode != null) {
                    logger.debug("Sign in succeeded.")
                    // Each suspend step below that fails logs the error and navigates up, so later
                    // steps run only after the code was exchanged and the profile was stored.
                    lifecycleScope.launch {
                        try {
                            imagingEdge.exchange(authCode)
                            logger.debug("Exchanging auth code succeeded.")
                        } catch (e: Exception) {
                            logger.error("Exchanging auth code failed.", e)
                            findNavController().navigateUp()
                            return@launch
                        }
                        try {
                            val userProfile = imagingEdge.getUserProfile()
                            userInfoStorage.userID = userProfile.userID
                            userInfoStorage.email = userProfile.email
                        } catch (e: Exception) {
                            logger.error("get user profile failed", e)
                            findNavController().navigateUp()
                            return@launch
                        }
                        // The guide flag is cleared as soon as the profile is stored, even if a
                        // later network or policy check stops the flow.
                        appPrefs.needShowGuideService = false
                        // The connection is checked only after the exchange and profile calls;
                        // without one, a finish dialog is shown and no navigation happens.
                        if (!this@SignInFragment.requireContext().getNetworkState().isConnected) {
                            FinishDialogFragment(
                                resID = R.string.strid_dlg_network_not_connect,
                                id = "DLGID_01_15",
                            ).show(parentFragmentManager)
                            return@launch
                        }
                        // The fetch fills viewModel.localPpStatus; a null value afterwards is
                        // treated as a failed fetch.
                        viewModel.fetchUserPrivacyPolicyStatus()
                        if (viewModel.localPpStatus == null) {
                            FinishDialogFragment(
                                resID = R.string.strid_general_error,
                                id = "DLGID_13_13",
                            ).show(parentFragmentManager)
                            return@launch
                        }
                        // if is not the first sign in
                        if (!appPrefs.firstSignInStatus) {
                            // On a later sign-in, an update is pushed silently only when no region
                            // group was ever agreed; otherwise the user is asked to confirm the
                            // policy.
                            if (viewModel.localPpStatus?.isUpdateNeeded!!) {
                                if (viewModel.localPpStatus?.lastAgreedRegionGroup == null) {
                                    viewModel.updateUserPrivacyPolicyStatus()
                                    findNavController().navigate(R.id.action_global_navgraph_root)
                                    return@launch
                                }
                                // show privacy dialogue
                                showPpDlg()
                                return@launch
                            }
                            // With no update needed, a mismatch between the locally agreed opt-in
                            // and the server's opt-in still prompts, e.g. local true and server
                            // false; a match goes straight to the root graph.
                            if (appPrefs.agreedOptIn !=viewModel.localPpStatus?.optIn) {
                                showPpDlg()
                                return@launch
                            }
                            else {
                                findNavController().navigate(R.id.action_global_navgraph_root)
                                return@launch
                            }
                        } else {
                            // On the first sign-in the update is pushed without prompting; the
                            // first-sign-in flag is cleared only when the update call returns
                            // true, so a false result keeps this branch for the next sign-in.
                            if (viewModel.localPpStatus?.isUpdateNeeded!!) {
                                val updateNeeded = viewModel.updateUserPrivacyPolicyStatus()
                                if (updateNeeded) {
                                    // save status
                                    appPrefs.firstSignInStatus = false
                                }
                                findNavController().navigate(R.id.action_global_navgraph_root)
                                return@launch
                            }
                            else if ((appPrefs.agreedPpDate?.isAfter(viewModel.localPpStatus?.agreedDate) == true) ) {
                                val updateNeeded = viewModel.updateUserPrivacyPolicyStatus()
                                if (updateNeeded) {
                                    // save status
                                    appPrefs.firstSignInStatus = false
                                }
                                findNavController().navigate(R.id.action_global_navgraph_root)
                                return@launch
                            }
                             else {
                                // In the remaining case (local date equal, earlier or absent) the
                                // local agreed status is updated and the first-sign-in flag is
                                // always cleared.
                                viewModel.updateLocalPpAgreedStatus()
                                appPrefs.firstSignInStatus = false
                                findNavController().navigate(R.id.action_global_navgraph_root)
                                return@launch
                            }
                        }
                    }
                } else if (mdcimErrorCode != null) {
                    logger.error("Sign in Screen Error : $mdcimErrorCode")
                    // A cancel on the device-limit page reloads a freshly built sign-in URL in the
                    // same WebView; a close goes back; any other code shows the general error
                    // dialog.
                    if (mdcimErrorCode == MDCIMErrorCode.ERR_DEVICE_LIMITED_PAGE_CANCEL) {
                        loadUrl(createSignInURL().toString())
                    } else if (mdcimErrorCode == MDCIMErrorCode.ERR_SIGN_PAGE_CLOSE) {
                        findNavController().navigateUp()
                    } else {
                        FinishDialogFragment(
                            resID = R.string.strid_general_error,
                            id = "DLGID_13_13",
                        ).show(parentFragmentManager)
                    }
                }
            }
            loadUrl(createSignInURL().toString())
        }
    }

    /**
     * Locale, device uuid and model are read on each call, so a reload after a cancel picks up any
     * locale change.
     */
    private fun createSignInURL(): URI {
        val locale = Locale.getDefault()
        return imagingEdge.createSignInPageURL(
            locale,
            SIGN_IN_REDIRECT_URL,
            APP_TYPE,
            userInfoStorage.uuid,
            Build.MODEL,
            DeviceType.MOBILE,
            "2.3.5",
            USER_AGENT,
        )
    }

    private fun showImagingEdgeAPIMaintenanceDlg() {
        val dlgId = "DLGID_13_11"
        appLogger.write("show_dialog") {
            put("dialog_id", dlgId)
        }
        // Not cancelable, so only OK dismisses it; OK leaves the screen and then logs the close
        // with the same dialog ID as the show event.
        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage(R.string.strid_mdcim_maintenance)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                findNavController().navigateUp()
                appLogger.write("close_dialog") {
                    put("dialog_id", dlgId)
                    put("reason", "strid_common_ok")
                }
            }
            .show()
    }

    /**
     * Also not cancelable; the network is checked again when Confirm is tapped, so the policy
     * screen opens only if still connected, and otherwise the network finish dialog is shown.
     */
    private fun showPpDlg(){
        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage(R.string.strid_need_to_latest_pp_confirm_dlg)
            .setPositiveButton(R.string.strid_common_confirm) { _, _ ->
                if (this.requireContext().getNetworkState().isConnected) {
                    findNavController().navigate(
                        R.id.show_after_signin_pp
                    )
                } else {
                    FinishDialogFragment(
                        resID = R.string.strid_dlg_network_not_connect,
                        id = "DLGID_01_15",
                    ).show(parentFragmentManager)
                }
            }
            .show()
    }


}
