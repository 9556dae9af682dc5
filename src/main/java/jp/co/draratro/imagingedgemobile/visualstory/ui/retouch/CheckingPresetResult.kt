/*
 * Lists the outcomes a preset check can report: none, success, over the limit, authentication
 * error, maintenance, other error or exception.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

/**
 * プリセット確認の結果を表す.
 */
enum class CheckingPresetResult {
    /**
     * 結果なし.
     */
    NONE,

    /**
     * 処理に成功した.
     */
    SUCCEEDED,

    /**
     * 上限を超えた.
     */
    EXCEED,

    /**
     * 認証エラー.
     */
    AUTH_ERROR,

    /**
     * メンテナンス中.
     */
    MAINTENANCE,

    /**
     * その他エラー.
     */
    UNKNOWN,

    /**
     * 例外が発生した.
     */
    EXCEPTION,
    ;
}
