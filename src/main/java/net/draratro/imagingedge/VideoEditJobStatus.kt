/*
 * Models a video edit job's status as a sealed hierarchy in which each subclass holds its own JSON
 * fields plus a constant status tag. Every subclass stores the accept date through
 * UTCDateTimeSerializer. The class is serialized by VideoEditJobStatusSerializer. classOf maps a
 * tag string back to its subclass.
 */
package net.draratro.imagingedge

import java.net.URI
import java.time.Instant
import kotlin.reflect.KClass
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = VideoEditJobStatusSerializer::class)
sealed class VideoEditJobStatus {
    /**
     * Each subclass fixes this to the same constant string that classOf maps to that subclass, so
     * the two must be kept in step when a status is added or renamed.
     */
    internal abstract val status: String

    companion object {
        /**
         * Matching is exact and case-sensitive: "finished" yields Finished::class, while
         * "Finished", an empty string or any unlisted tag throws IllegalArgumentException.
         */
        internal fun classOf(status: String): KClass<out VideoEditJobStatus> = when (status) {
            "accepted" -> Accepted::class
            "processing" -> Processing::class
            "succeeded" -> Succeeded::class
            "finished" -> Finished::class
            "failed" -> Failed::class
            "canceled" -> Canceled::class
            else -> throw IllegalArgumentException("Unknown status of VideoEditJobStatus : $status")
        }
    }

    @Serializable
    data class Accepted(
        @SerialName("accept_date")
        @Serializable(with = UTCDateTimeSerializer::class)
        val acceptDate: Instant,
    ) : VideoEditJobStatus() {
        // Always written so that the polymorphic serializer can pick the subclass.
        @EncodeDefault
        override val status: String = "accepted"
    }

    @Serializable
    data class Processing(
        @SerialName("accept_date")
        @Serializable(with = UTCDateTimeSerializer::class)
        val acceptDate: Instant,
        val progress: Int?
    ) : VideoEditJobStatus() {
        @EncodeDefault
        override val status: String = "processing"

        /**
         * A null progress is accepted as is; any other value must lie in 0..100 inclusive, so 101
         * or -1 makes construction throw IllegalArgumentException, including during decoding.
         */
        init {
            if (progress != null) {
                require(progress in 0..100)
            }
        }
    }

    /**
     * Succeeded holds the download URI read from download_url, while Finished holds folder and
     * content IDs instead.
     */
    @Serializable
    data class Succeeded(
        @SerialName("accept_date")
        @Serializable(with = UTCDateTimeSerializer::class)
        val acceptDate: Instant,

        @SerialName("download_url")
        @Serializable(with = URISerializer::class)
        val uri: URI,
    ) : VideoEditJobStatus() {
        @EncodeDefault
        override val status: String = "succeeded"
    }

    @Serializable
    data class Finished(
        @SerialName("accept_date")
        @Serializable(with = UTCDateTimeSerializer::class)
        val acceptDate: Instant,

        @SerialName("folder_id")
        @Serializable(with = FolderIDSerializer::class)
        val folderID: FolderID,

        @SerialName("content_id")
        @Serializable(with = ContentIDSerializer::class)
        val contentID: ContentID,
    ) : VideoEditJobStatus() {
        @EncodeDefault
        override val status: String = "finished"
    }

    /**
     * Both error fields are required plain strings with no default, so input lacking either cannot
     * produce a Failed.
     */
    @Serializable
    data class Failed(
        @SerialName("accept_date")
        @Serializable(with = UTCDateTimeSerializer::class)
        val acceptDate: Instant,

        @SerialName("error_code")
        val errorCode: String,

        @SerialName("error_message")
        val errorMessage: String
    ) : VideoEditJobStatus() {
        @EncodeDefault
        override val status: String = "failed"
    }

    /**
     * Canceled has the same fields as Accepted, so in JSON only the status tag tells the two
     * apart.
     */
    @Serializable
    data class Canceled(
        @SerialName("accept_date")
        @Serializable(with = UTCDateTimeSerializer::class)
        val acceptDate: Instant,
    ) : VideoEditJobStatus() {
        @EncodeDefault
        override val status: String = "canceled"
    }
}
