/*
 * Chooses which VideoEditJobStatus subclass serializer reads a job status object, judging by the
 * object's content rather than by a class discriminator.
 */
package net.draratro.imagingedge

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Picks the [VideoEditJobStatus] subclass from the "status" field of the JSON object.
 */
internal object VideoEditJobStatusSerializer :
    JsonContentPolymorphicSerializer<VideoEditJobStatus>(VideoEditJobStatus::class) {

    /**
     * The status text goes through VideoEditJobStatus.classOf, and a missing field is passed as an
     * empty string. Any class other than the five matched below reads as Canceled. An element that
     * is not a JSON object makes jsonObject throw.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<VideoEditJobStatus> =
        when (VideoEditJobStatus.classOf(element.jsonObject["status"]?.jsonPrimitive?.content.orEmpty())) {
            VideoEditJobStatus.Accepted::class -> VideoEditJobStatus.Accepted.serializer()
            VideoEditJobStatus.Processing::class -> VideoEditJobStatus.Processing.serializer()
            VideoEditJobStatus.Succeeded::class -> VideoEditJobStatus.Succeeded.serializer()
            VideoEditJobStatus.Finished::class -> VideoEditJobStatus.Finished.serializer()
            VideoEditJobStatus.Failed::class -> VideoEditJobStatus.Failed.serializer()
            else -> VideoEditJobStatus.Canceled.serializer()
        }
}
