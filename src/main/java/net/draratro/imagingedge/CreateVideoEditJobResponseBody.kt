package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 動画編集ジョブ作成のレスポンスボディ
 */
@Serializable
data class CreateVideoEditJobResponseBody(
    /**
     * ジョブID
     */
    @Serializable(with = VideoEditJobIDSerializer::class)
    @SerialName("job_id") val jobID: VideoEditJobID,
)
