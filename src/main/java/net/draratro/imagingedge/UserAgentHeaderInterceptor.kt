/*
 * Sends every request on through the chain with its User-Agent header set to the given value,
 * replacing any it already had.
 */
package net.draratro.imagingedge

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentHeaderInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
