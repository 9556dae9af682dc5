package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 動画編集ジョブ作成のリクエストボディ
 */
@Serializable
data class CreateVideoEditJobRequestBody(
    /**
     * フォーマットのバージョン番号
     */
    @SerialName("format_version") val formatVersion: String,

    /**
     * 動画編集のメディア
     */
    @SerialName("media") val media: VideoEditMedia,
)
