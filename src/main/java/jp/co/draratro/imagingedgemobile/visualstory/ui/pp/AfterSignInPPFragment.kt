/*
 * Shows the privacy policy after sign-in in a WebView. It copies the policy URL and the local
 * status from the activity-scoped RootViewModel into its own view model. WebView redirects then go
 * to onRedirect, which may record the opt-in choice before going back.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.pp

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.launch
import net.draratro.imagingedge.OptIn

/**
 * ui/fragments for after sign-in privacy policy.
 */
class AfterSignInPPFragment : BasePPFragment(true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootViewModel: RootViewModel by activityViewModels()
        viewModel.apply {
            viewPpUrl = rootViewModel.viewPpUrl
            localPpStatus = rootViewModel.localPpStatus
        }
    }

    override fun setUpWebView() {
        with(binding.webviewPp) {
            super.setUpWebView()
            // The client is assigned after the base setup, so it replaces any client that the base
            // call set.
            webViewClient = PpWebViewClient(this@AfterSignInPPFragment::onRedirect)
        }
    }

    override fun onRedirect(serverDate: Instant, optIn: OptIn) {
        if (isRedirectIllegal(serverDate, optIn)) {
            // Nothing happens unless isRedirectIllegal returns true.
            lifecycleScope.launch {
                val user = viewModel.updateUserPrivacyPolicyStatus(optIn)
                // The local status and the agreed region are stored only when the server update
                // returns true, but navigateUp runs either way.
                if (user) {
                    viewModel.updateLocalPpAgreedStatus(optIn)
                    appPrefs.agreedPpRegion = userInfoStorage.region
                }
                findNavController().navigateUp()
            }
        }
    }
}
