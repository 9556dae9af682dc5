/*
 * Watches WebView navigations for the sign-in redirect URL and reports either an auth code or an
 * MDCIM error code through the callback. Returning true stops the WebView from loading that
 * redirect.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import jp.co.draratro.imagingedgemobile.visualstory.SIGN_IN_REDIRECT_URL
import jp.co.draratro.imagingedgemobile.visualstory.toURI

import net.draratro.imagingedge.AuthCode
import net.draratro.imagingedge.getAuthCode

class SignInWebViewClient(private val callback: (authCode: AuthCode?, errorCode: MDCIMErrorCode?) -> Unit) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toURI()
        if (url.toString().startsWith(SIGN_IN_REDIRECT_URL.toString())) {
            // An auth code takes precedence, so the error code is never reported alongside it.
            url?.getAuthCode()?.let {
                callback.invoke(it, null)
                return true
            }
            url?.mdcimErrorCode?.let {
                callback.invoke(null, it)
                return true
            }
        }

        // Redirects that carry neither code, and all other URLs, load normally.
        return false
    }
}
