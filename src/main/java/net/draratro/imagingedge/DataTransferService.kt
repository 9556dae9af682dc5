/*
 * Moves bytes between local files or streams and absolute URIs through one Retrofit client built
 * in the constructor. Uploads wrap a file or byte array as a request body, while downloads copy
 * the response stream into the destination on the IO dispatcher; the file overload first creates
 * missing parent directories and the file.
 */
package net.draratro.imagingedge

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

/**
 * Uploads content to and downloads content from HTTP endpoints.
 *
 */
class DataTransferService {
    private val service: IAmazonS3Service

    init {
        val logger = getLogger()

        val httpLogger: HttpLoggingInterceptor.Logger = object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                logger.debug(message)
            }
        }
        val loggingInterceptor = HttpLoggingInterceptor(httpLogger).apply {
            // HEADERS logs request and response lines with headers but not bodies, so transferred
            // content stays out of the debug log.
            level = HttpLoggingInterceptor.Level.HEADERS
        }
        val okHttp = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()

        service = Retrofit.Builder()
            .baseUrl("https://example.com") // base URL is overwritten in API calls
            .client(okHttp)
            .build()
            .create(IAmazonS3Service::class.java)
    }


    suspend fun upload(url: URI, file: File) {
        val body = file.asRequestBody()
        return service.upload(url, body)
    }


    suspend fun upload(url: URI, bytes: ByteArray) {
        val body = bytes.toRequestBody()
        return service.upload(url, body)
    }


    suspend fun download(url: URI, dst: File) {
        dst.parentFile?.mkdirs()
        if (!dst.exists()) {
            dst.createNewFile()
        }

        // use closes the file stream after the copy finishes or throws, and FileOutputStream
        // truncates an existing file.
        FileOutputStream(dst).use { fos -> download(url, fos) }
    }


    suspend fun download(url: URI, dst: OutputStream) {
        val body = service.download(url)
        withContext(Dispatchers.IO) {
            // Only the response stream is closed here; dst stays open for the caller.
            body.byteStream().use { bs -> bs.copyTo(dst) }
        }
    }
}
