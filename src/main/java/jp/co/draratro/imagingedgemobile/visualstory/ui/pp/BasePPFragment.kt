/*
 * Shows a web page from the view model's viewPpUrl and watches its navigation for a redirect back
 * to the app. PpWebViewClient catches URLs that start with PP_REDIRECT_URL and reads a server date
 * and an OptIn value from them. If both are present, it passes them to a callback; if either is
 * missing, it shows a finish dialog. Subclasses implement onRedirect, and isRedirectIllegal checks
 * the server date against the view model's stored status.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.pp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.PP_REDIRECT_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPpBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.toURI
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import net.draratro.imagingedge.OptIn
import net.draratro.imagingedge.getOptIn
import net.draratro.imagingedge.getServerDate

abstract class BasePPFragment(isUpIndicatorDisabled: Boolean = false) :
    BaseFragment(false, screenId = "SCRID_90_02_01", isUpIndicatorDisabled = isUpIndicatorDisabled) {
    val viewModel by viewModels<PPViewModel>()
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPpBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPpBinding.inflate(layoutInflater)
        // Must run after inflation because setUpWebView reads binding.
        setUpWebView()
        return binding.root
    }

    open fun setUpWebView() {
        binding.webviewPp.apply {
            settings.javaScriptEnabled = true
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            // Passing true also clears cached disk files, so the page is fetched fresh on each
            // view creation.
            clearCache(true)
            loadUrl(viewModel.viewPpUrl.toString())
        }
    }

    /**
     * Returns false after showing an error dialog when serverDate differs from localPpStatus's
     * serverDate, including when that status is null. Otherwise returns true. otpIn is not read.
     */
    open fun isRedirectIllegal(serverDate: Instant, otpIn: OptIn): Boolean {
        if (serverDate != viewModel.localPpStatus?.serverDate) {
            logger.error("Illegal redirect link.")
            FinishDialogFragment(R.string.strid_general_error, "DLGID_01_15").show(
                parentFragmentManager
            )
            return false
        }
        return true
    }

    abstract fun onRedirect(serverDate: Instant, optIn: OptIn)

    inner class PpWebViewClient(private val callback: (Instant, OptIn) -> Unit) : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request returns false, so the web view loads it normally.
            request?.let {
                val uri = it.url.toURI()
                // Compares string prefixes, so redirect URLs with any query appended still match.
                if (!uri.toString().startsWith(PP_REDIRECT_URL.toString())) {
                    return false
                }
                val serverDate = uri.getServerDate()
                if (serverDate == null) {
                    logger.error("Missing parameter 'server_date' in redirect URL $uri")
                    FinishDialogFragment(R.string.strid_general_error, "DLGID_01_15").show(
                        parentFragmentManager
                    )
                    // Returning false lets the web view keep loading the URL while the dialog
                    // shows.
                    return false
                }
                val optIn = uri.getOptIn()
                if (optIn == null) {
                    logger.error("Missing parameter 'optin' in redirect URL $uri")
                    FinishDialogFragment(R.string.strid_general_error, "DLGID_01_15").show(
                        parentFragmentManager
                    )
                    return false
                }
                callback(serverDate, optIn)
                // True stops the web view from loading the redirect URL itself.
                return true
            }
            return false
        }
    }
}
