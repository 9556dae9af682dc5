/*
 * Shows the privacy policy in a web view at app start. When the page redirects with the server
 * date and the opt-in choice, it records that choice and returns to the root navigation graph. At
 * creation, the policy URL and local status are copied from the activity-scoped RootViewModel into
 * this fragment's view model.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.pp

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.OptIn

class StartAppPPFragment : BasePPFragment(true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootViewModel by activityViewModels<RootViewModel>()
        viewModel.viewPpUrl = rootViewModel.viewPpUrl
        viewModel.localPpStatus = rootViewModel.localPpStatus
    }

    override fun setUpWebView() {
        val webviewPp = binding.webviewPp
        super.setUpWebView()
        // Assigned after super.setUpWebView(), so this client replaces any client the base setup
        // installs.
        webviewPp.webViewClient = PpWebViewClient(this::onRedirect)
    }

    override fun onRedirect(serverDate: Instant, optIn: OptIn) {
        // Handling continues only when isRedirectIllegal returns true for this date and opt-in.
        if (!isRedirectIllegal(serverDate, optIn)){ return}
        lifecycleScope.launch {
            // The sign-in check runs on the IO dispatcher, and the rest resumes in the lifecycle
            // scope.
            val isNotSignedIn = withContext(Dispatchers.IO) { imagingEdge.isNotSignedIn() }
            // Signed-out users only get the local status and region saved, and no server update is
            // attempted.
            if (isNotSignedIn) {
                viewModel.updateLocalPpAgreedStatus(optIn)
                appPrefs.agreedPpRegion = userInfoStorage.region
                findNavController().navigate(R.id.action_global_navgraph_root)
                return@launch
            }
            // The local status and region are stored only when the server update returns true,
            // while navigation happens either way.
            if (viewModel.updateUserPrivacyPolicyStatus(optIn)) {
                viewModel.updateLocalPpAgreedStatus(optIn)
                appPrefs.agreedPpRegion = userInfoStorage.region
            }
            findNavController().navigate(R.id.action_global_navgraph_root)
        }
    }

}
