/*
 * Shows the terms of use in a WebView, fetching their address once and reusing it when the view is
 * rebuilt. Without a stored URL, load() fetches the terms version through RootViewModel, stores it
 * in WelcomeViewModel, takes the URL from it and loads it. TouViewModel keeps the URL and a status
 * LiveData across views; any FAILED status makes the observer show one navigate-up error dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.termsofuse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentTouBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment class for displaying terms of use of VisualStory.
 */
class TouFragment : BaseFragment(false, true, false, false, "SCRID_90_02") {

    internal lateinit var binding: FragmentTouBinding

    private val rootViewModel: RootViewModel by activityViewModels()
    private val welcomeViewModel: WelcomeViewModel by activityViewModels() // stores the fetched terms of use version
    /**
     * Fragment-scoped, so its URL and status survive view recreation and decide between a direct
     * load and a fresh fetch.
     */
    internal val viewModel: TouViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTouBinding.inflate(layoutInflater)

        // LiveData hands its latest value to each new view's observer, so an earlier FAILED shows
        // the dialog again after recreation.
        viewModel.touDisplayStatus.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            when (it) {
                TouViewModel.TouDisplayStatuses.FAILED -> {
                    // Skips showing when a fragment tagged with the dialog class's simple name is
                    // already present, so repeated FAILED updates do not stack dialogs.
                    if (parentFragmentManager.findFragmentByTag(NavigateUpDialogFragment::class.simpleName) == null) {
                        val fragment = NavigateUpDialogFragment(R.string.strid_error_tou_display_failed_offline, "DLGID_01_38")
                        fragment.show(parentFragmentManager)
                    }
                }
                else -> Unit
            }
        }

        viewModel.url?.let {
            // Check network connection
            if (getNetworkState(requireContext()).isConnected) {
                // If previous status is succeeded, load url directly
                binding.webviewTou.loadUrl(viewModel.url.toString())
            } else {
                // Offline with a stored URL: marking FAILED lets the observer above show the
                // offline error instead of loading.
                viewModel.touDisplayStatus.value = TouViewModel.TouDisplayStatuses.FAILED
            }
        } ?: run {
            // If previous url is null,
            // it means the first launch or the restoration after restart
            load()
        }
        return binding.root
    }

    private fun load() {
        // If load failure occurs once, there won't be recovery next time
        if (viewModel.touDisplayStatus.value != TouViewModel.TouDisplayStatuses.PREPARE) return

        // Set before the coroutine starts, so a second call while fetching returns at the PREPARE
        // check.
        viewModel.touDisplayStatus.value = TouViewModel.TouDisplayStatuses.LOADING

        lifecycleScope.launch {
            try {
                // A null version becomes an exception and lands in the FAILED branch; a null URL
                // on the next line does the same via !!.
                welcomeViewModel.touVersion = rootViewModel.getTouVersion() ?: throw Exception("Failed to fetch ToU version")
                viewModel.url = welcomeViewModel.getToUURL()!!
                viewModel.touDisplayStatus.value = TouViewModel.TouDisplayStatuses.SUCCEEDED

                // Load the URL on the main thread
                withContext(Dispatchers.Main) {
                    binding.webviewTou.loadUrl(viewModel.url.toString())
                }
            } catch (e: CancellationException) {
                // Return to PREPARE so the recreated screen starts loading again
                viewModel.touDisplayStatus.value = TouViewModel.TouDisplayStatuses.PREPARE
                // Rethrown so the coroutine still finishes as cancelled.
                throw e
            } catch (e: Exception) {
                // update loading state without changing thread
                logger.error("Failed to getTouVersion : $e")
                viewModel.touDisplayStatus.value = TouViewModel.TouDisplayStatuses.FAILED
            }
        }
    }
}
