/*
 * Checks parsed metadata against a fixed list of frame rates, a fixed list of proxy codecs and a
 * movie length limit in seconds.
 */
package net.draratro.imagingedge.video.nrtmeta

const val MAX_MOVIE_TIME = 300

private val SUPPORTED_FPS_LIST = listOf(
    23.98f, 24f, 25f, 29.97f, 30f, 50f, 59.94f, 60f
)

private val SUPPORTED_CODEC_LIST = listOf(
    "AVC_Proxy_1280_720_MP@L4",
    "AVC_Proxy_1280_720_MP@L41",
    "AVC_Proxy_1280_720_HP@L4",
    "AVC_Proxy_1280_720_HP@L41",
)

/**
 * Float equality is exact, so "29.97p" parsed to 29.97f matches, but 29.970001f would not.
 */
fun isSupportedFps(metadata: NrtMetadata): Boolean = metadata.formatFps in SUPPORTED_FPS_LIST

fun isSupportedMovieTime(metadata: NrtMetadata): Boolean {
    // Duration is in frames, so 9000 at 30f gives 300.0, which is not under 300 and is rejected.
    val durationSec = metadata.duration / metadata.formatFps
    return durationSec < MAX_MOVIE_TIME
}

fun isSupportedCodec(metadata: NrtMetadata): Boolean = metadata.codec in SUPPORTED_CODEC_LIST
