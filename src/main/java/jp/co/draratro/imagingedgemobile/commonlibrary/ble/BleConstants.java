/*
 * Holds the bit masks, byte patterns and sizes used to read camera BLE advertisements, plus a
 * timeout and a request code. BleDevice compares the manufacturer data header against the byte
 * arrays, ANDs the two DI section shorts with the flag masks, and maps the masked Wi-Fi bits
 * through WiFiStatus.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

class BleConstants {

    /**
     * Masks for the camera profile short: bits 15 down to 12 are single flags and the 0x000E field
     * holds the Wi-Fi mode; each is ANDed with the value and tested for nonzero.
     */
    public static final short ADV_DI_DICAM_REMOTE_POWER_SUPPORT = (short) 0x8000;      // リモート電源ON機能の有無
    public static final short ADV_DI_DICAM_CURRENT_POWER_STATUS = 0x4000;              // 電源ON(true)/OFF(false)
    public static final short ADV_DI_DICAM_WIFI_HANDOVER_SUPPORT = 0x2000;             // Wi-Fi切り替え機能の有無
    public static final short ADV_DI_DICAM_WIFI_HANDOVER_ENABLE = 0x1000;             // Wi-Fi切り替え機能の使用可/否
    public static final short ADV_DI_DICAM_WIFI_MODE = 0x000E;                        // Wi-Fi接続状態
    /**
     * Masks for the function flag short, one bit each from bit 15 down to bit 8.
     */
    public static final short ADV_DI_FUNCTION_PAIRING_SUPPORT = (short) 0x8000;       // ペアリング対応の有無
    public static final short ADV_DI_FUNCTION_PAIRING_ENABLE = 0x4000;                // ペアリング登録/未登録
    public static final short ADV_DI_FUNCTION_LOCATION_SUPPORT = 0x2000;              // 位置情報機能の有無
    public static final short ADV_DI_FUNCTION_LOCATION_ENABLE = 0x1000;               // 位置情報機能の使用可/否
    public static final short ADV_DI_FUNCTION_REMOTE_SUPPORT = 0x0800;                // リモート機能の有無
    public static final short ADV_DI_FUNCTION_REMOTE_ENABLE = 0x0400;                 // リモート機能(位置情報依存)の使用可/否
    public static final short ADV_DI_FUNCTION_SETTING_SUPPORT = 0x0200;               // 基本設定機能の有無
    public static final short ADV_DI_FUNCTION_SETTING_ENABLE = 0x0100;                // 基本設定機能の使用可/否
    public static final byte ADV_AD_TYPE_MANUFACTURER = (byte) 0xFF;                  // マニュファクチャラデータのAD Type
    public static final byte[] ADV_MANUFACTURER_MAKER_SONY = {0x2D, 0x01};            // リトルエンディアン
    public static final int REQUEST_ENABLE_BT = 1;
    // タイムアウト
    public static final int TIMEOUT_MILLISECONDS = 30 * 1000;
    public static final byte[] ADV_MANUFACTURER_SONY_CAMERA = {0x03, 0x00};   // カメラ判定
    /**
     * The fixed header is read as bytes 0-1 maker, 2-3 camera type, 4-5 version and 6-7 model
     * code; DI sections start at byte 8.
     */
    public static final int ADV_MANUFACTURER_CONST_LENGTH = 8;               // 共通のデータ部は8バイト

    // DIデータセクションの種別
    public static final int ADV_MANUFACTURER_DI_DICAM_PROFILE = 0x01;
    /**
     * Matched against the low nibble of each DI section header byte.
     */
    public static final int ADV_MANUFACTURER_DI_FUNCTION_FLAG = 0x02;

    /**
     * Declaration order matters because BleDevice parcels a status by its ordinal and reads it
     * back by indexing values().
     */
    public enum WiFiStatus {
        NONE(0),
        SINGLE(2),
        MULTI(4),
        LIVE(8),
        /**
         * The masked Wi-Fi field is never negative, so OTHER only comes back as the fallback, for
         * example for the value 6.
         */
        OTHER(-1);

        int mVal;

        WiFiStatus(int val) {
            this.mVal = val;
        }

        /**
         * Linear search by mVal; a value with no match, such as 6 or 14, yields OTHER instead of
         * the exception the String valueOf would throw.
         */
        public static WiFiStatus valueOf(int val) {
            for (WiFiStatus wifiStatus : values()) {
                if (wifiStatus.mVal == val) {
                    return wifiStatus;
                }
            }
            return WiFiStatus.OTHER;
        }

    }

}
