package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

/**
 * エラー種別を定義する
 */
public enum BleError {
    /**
     * 電源OFF
     */
    POWER_OFF,
    /**
     * スキャン実行
     */
    IS_SCANNING,
    /**
     * 接続失敗
     */
    CONNECTION_FAILED,
    /**
     * 接続処理タイムアウト
     */
    CONNECT_TIMEOUT,
    /**
     * 読み出し失敗
     */
    READ_FAILED,
    /**
     * 読み出しタイムアウト
     */
    READ_TIMEOUT,
    /**
     * カメラ側のエラーで書き込み失敗
     */
    WRITE_FAILED_WITH_CAMERA_ERROR,
    /**
     * パラメータエラーで書き込み失敗
     */
    WRITE_FAILED_WITH_PARAMETER_ERROR,
    /**
     * APの設定エラーで書き込み失敗
     */
    WRITE_FAILED_WITH_AP_SETTING_ERROR,
    /**
     * 切断エラーで書き込み失敗
     */
    WRITE_FAILED_WITH_DISCONNECT_ERROR,
    /**
     * 書き込みキャンセル
     */
    WRITE_CANCEL,
    /**
     * 書き込みタイムアウト
     */
    WRITE_TIMEOUT,
    /**
     * 書き込み用UUIDが見つからなかった
     */
    WRITE_UUID_NOT_FOUND,
    /**
     * 切断失敗
     */
    DISCONNECT_FAILED,
    /**
     * ペアリング関連エラー
     */
    PAIRING_FAILED,
    /**
     * ペアリングタイムアウト
     */
    PAIRING_TIMEOUT,
    /**
     * 切断済み
     */
    DISCONNECTED,
    /**
     * Notifyの状態更新失敗
     */
    NOTIFY_FAILED,
    /**
     * SONYデバイス未対応
     */
    DEVICE_NOT_SUPPORT,
    /**
     * その他
     */
    OTHER
}
