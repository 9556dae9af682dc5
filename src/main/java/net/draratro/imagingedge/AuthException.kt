package net.draratro.imagingedge

/**
 * 認証エラー例外
 * @param code 例外コード
 * @param message 例外メッセージ
 * @param cause 原因となった例外
 */
class AuthException(
    code: Int,
    message: String,
    cause: Throwable? = null,
) : ImagingEdgeException(
    code,
    message,
    cause,
)
