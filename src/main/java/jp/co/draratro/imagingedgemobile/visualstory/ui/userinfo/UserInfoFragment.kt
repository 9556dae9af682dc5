package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

/**
 * Request code that identifies the watermark picker's result.
 */
private const val WATERMARK_PICKER_REQUEST_CODE = 1

// The MIME type of watermark file must be one of [png, jpeg]
internal val WATERMARK_MIME_TYPES = arrayOf(
    "image/png",
    "image/jpeg"
)
