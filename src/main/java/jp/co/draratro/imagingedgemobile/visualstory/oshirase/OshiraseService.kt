/*
 * Reports device, install and consent details to a fixed endpoint as one POST request. send
 * gathers the fields into a map, URL-encodes each key and value, and joins them as key=value pairs
 * separated by &. It posts the result as a text/plain body through an OkHttp client that logs full
 * request and response bodies.
 */
package jp.co.draratro.imagingedgemobile.visualstory.oshirase

import android.content.Context
import android.os.Build
import android.os.LocaleList

import java.net.URI
import java.util.Arrays
import java.util.Random

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.OptIn
import net.draratro.imagingedge.RegionGroup
import net.draratro.imagingedge.UserID

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

class OshiraseService(private val endpoint: URI) {
    /**
     * Send oshirase using HTTP POST request.
     *
     * @throws IOException
     */
    @Suppress("LongParameterList")
    suspend fun send(
        context: Context,
        clientVersion: String,
        uuid: String,
        userID: UserID?,
        region: String?,
        agreedPPVersion: Int?,
        agreedPPRegionGroup: RegionGroup?,
        agreedPPOptIn: OptIn?
    ) {
        // buildMap keeps insertion order, so parameters go out in the order they are put. Optional
        // parameters are left out entirely when their argument is null.
        val params = buildMap {
            put("CLIENTVERSION", clientVersion)
            if (region != null) {
                val primaryLocale = LocaleList.getDefault()[0]
                // With primary locale language "ja" and region "JP", this gives LANG ja_JP and
                // REGION xx_JP.
                put("LANG", "${primaryLocale.language}_$region")
                put("REGION", "xx_$region")
            }
            put("OSVERSION", "Android${Build.VERSION.SDK_INT}")
            put("MODE", "Auto")
            put("GUID", uuid)
            // Gives a bracketed, comma-separated list such as "[arm64-v8a, armeabi-v7a]", which
            // urlEncode turns into "%5Barm64-v8a%2C+armeabi-v7a%5D".
            put("CPU", Arrays.toString(Build.SUPPORTED_ABIS))
            put("TERM_MAKER", Build.MANUFACTURER)
            put("TERM_NAME", Build.MODEL)
            put("INSTALLEDDATE", millisToString(context.packageInfo.firstInstallTime))
            // A fresh value from 0 to 999 on every call.
            put("LNUMBER", Random().nextInt(1000).toString())
            if (userID != null) {
                put("IE_SERVICE_ID", userID.value)
            }
            if (agreedPPVersion != null) {
                put("AGREED_PP_VERSION", agreedPPVersion.toString())
            }
            if (agreedPPRegionGroup != null) {
                put("AGREED_PP_REGION_GROUP", agreedPPRegionGroup.value)
            }
            if (agreedPPOptIn != null) {
                put("AGREED_DATA_USE_FOR_DEVELOP", if (agreedPPOptIn.serviceImprovementDevelop) "1" else "0")
                put("AGREED_DATA_USE_FOR_MARKETING1", if (agreedPPOptIn.serviceImprovementCustomize) "1" else "0")
                put("AGREED_DATA_USE_FOR_MARKETING2", if (agreedPPOptIn.notificationDelivery) "1" else "0")
            }
        }.map { "${urlEncode(it.key)}=${urlEncode(it.value)}" }.joinToString("&")

        val body = params.toRequestBody("text/plain".toMediaType())

        val request = Request.Builder().url(endpoint.toASCIIString()).post(body).build()

        // The blocking execute call runs on the IO dispatcher. A non-200 status is only logged,
        // not thrown, while connection failures surface as IOException from execute.
        withContext(Dispatchers.IO) {
            httpClient.newCall(request).execute().use {
                if (it.code != 200) {
                    val responseBody = it.body?.string()
                    logger.debug("Failed to send oshirase : ${it.code} $responseBody")
                }
            }
        }
    }

    /**
     * Built once per instance at construction. The BODY-level interceptor passes the headers and
     * bodies of each call to logger.debug.
     */
    private val httpClient = run {
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger(logger::debug))
        logging.level = HttpLoggingInterceptor.Level.BODY

        OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
    }
}
