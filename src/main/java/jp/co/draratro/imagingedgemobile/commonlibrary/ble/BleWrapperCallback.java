/*
 * Groups the listener interfaces through which BleWrapper reports Bluetooth status, scan progress,
 * connection, read, write, notification and MTU outcomes to its caller.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BleWrapperCallback {
    /**
     * BLEのステータス通知用のコールバック
     */
    public interface BleStatusCallback {
        /**
         * スマートフォンのBLE状態がOFFになったことを通知する
         */
        void noticeBleStatusOff();
        /**
         * Called when a completed connection drops without disconnect() having been called. It
         * receives the device from the last connect().
         */
        void noticeCameraDisconnect(@Nullable BleDevice device);
    }

    /**
     * スキャン結果通知用のコールバック
     */
    public interface ScanCallback {
        /**
         * デバイスを検出したときに通知されるコールバック
         */
        void onDeviceDetected(@NonNull BleDevice device);

        /**
         * スキャンが正常に開始されたときに通知されるコールバック
         */
        void onScanStart();

        /**
         * スキャンが正常に終了したときに通知されるコールバック
         */
        void onScanEnd();

        /**
         * Receives DEVICE_NOT_SUPPORT or POWER_OFF from BleWrapper, and IS_SCANNING,
         * DEVICE_NOT_SUPPORT or OTHER when a platform scan fails.
         */
        void onError(BleError bleError);
    }

    public interface ConnectCallback {
        void onStartConnecting();

        void onStartPairing();

        void onConnected(@NonNull BleDevice device);

        void onError(BleError bleError);
    }

    public interface ReadCallback {
        void onReadSuccess(@NonNull byte[] readData);

        void onReadFailed(BleError bleError);
    }

    public interface WriteCallback {
        void onWriteSuccess(String charaUuid);

        void onWriteFailed(BleError bleError);
    }

    public interface NotifyCallback {
        void onNotifySuccess();

        void onNotifyFailed(BleError bleError);

        /**
         * Called for each change notification on a characteristic registered with setNotify. It
         * receives that characteristic's lowercase UUID string and its value.
         */
        void onNotifyResult(@NonNull String characterUuid, @NonNull byte[] value);
    }

    public interface MtuCallback {
        void onMtuChangeSuccess();

        void onMtuChangeFailed(BleError bleError);
    }
}
