package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable that reads a characteristic.
 * The caller passes a readCallback that receives the read result.
 */
class ReadRunnable extends AbstractBleTask {
    private static final Logger logger = LoggerFactory.getLogger(ReadRunnable.class);
    /**
     * The monitor is static and is shared by all ReadRunnable instances.
     */
    private static final Object WAITING_READ_COMPLETE_OBJECT = new Object();

    private final String mServiceUUID;
    private final String mReadCharaUUID;
    private final BleWrapperCallback.ReadCallback mReadCallback;

    private boolean mIsReadComplete = false;

    /**
     * ReadRunnable.
     * @param serviceUUID UUID of the service to read from
     * @param readCharaUUID UUID of the characteristic to read
     * @param readCallback receives the read result
     * @param bleGattWrapper connection wrapper
     * @param runnableTaskCallback notified when the task completes
     */
    ReadRunnable(String serviceUUID, String readCharaUUID, BleWrapperCallback.ReadCallback readCallback,
            BleGattWrapper bleGattWrapper, RunnableTaskCallback runnableTaskCallback) {
        super(runnableTaskCallback, bleGattWrapper);
        mServiceUUID = serviceUUID;
        mReadCharaUUID = readCharaUUID;
        mReadCallback = readCallback != null ? readCallback : new BleWrapperCallback.ReadCallback() {
            @Override
            public void onReadSuccess(byte[] bytes) {
            }

            @Override
            public void onReadFailed(BleError bleError) {
            }
        };
    }

    @Override
    public void run() {
        super.run();
        // Services of the BLE connection
        List<BluetoothGattService> bleServicesList = mBleGattWrapper.getServices();
        // A null or empty service list reports READ_FAILED and returns without waiting.
        if (bleServicesList == null || bleServicesList.isEmpty()) {
            mReadCallback.onReadFailed(BleError.READ_FAILED);
            return;
        }

        // The flag is cleared before the request, so only finish, called from onResult, ends the
        // wait.
        mIsReadComplete = false;

        // The wait happens only when the read request was accepted. Otherwise readCharacteristic
        // has already reported READ_FAILED.
        if (readCharacteristic(bleServicesList)) {
            waitReading();
        }
    }

    private boolean readCharacteristic(List<BluetoothGattService> bleServicesList) {
        logger.debug("target characteristic: " + mReadCharaUUID);
        BluetoothGattCharacteristic bleCharacteristic = null;
        for (BluetoothGattService service : bleServicesList) {
            // The comparison is on the string form. UUID.toString gives lowercase hex, so
            // mServiceUUID must be lowercase to match.
            if (!mServiceUUID.equals(service.getUuid().toString())) {
                logger.error("UUID is not FTP_SETTINGS_SERVICE. UUID: " + service.getUuid().toString());
                continue;
            }
            // The first matching service that has the characteristic wins. A matching service
            // without it lets the search continue.
            bleCharacteristic = service.getCharacteristic(UUID.fromString(mReadCharaUUID));
            if (bleCharacteristic != null) {
                logger.debug("read characteristic = " + bleCharacteristic.getUuid().toString());
                break;
            } else {
                logger.error("characteristic == null");
            }
        }

        // No matching service with the characteristic means READ_FAILED and no wait.
        if (bleCharacteristic == null) {
            logger.error("mReadCharacteristic == null");

            mReadCallback.onReadFailed(BleError.READ_FAILED);
            return false;
        }

        // Request the read of the characteristic
        if (!mBleGattWrapper.readCharacteristic(bleCharacteristic)) {
            logger.error("read characteristic failed.");
            mReadCallback.onReadFailed(BleError.READ_FAILED);
            return false;
        }
        return true;
    }

    /**
     * Waits once, up to 30 seconds, for the read to complete; reports a timeout if it did not.
     */
    private void waitReading() {
        synchronized (WAITING_READ_COMPLETE_OBJECT) {
            try {
                // The flag is checked under the lock, so a result that arrives before the wait
                // begins does not cost 30 s.
                if (!mIsReadComplete) {
                    WAITING_READ_COMPLETE_OBJECT.wait(30000L);
                    // A single 30 s wait is made. If it ends without a result, READ_TIMEOUT is
                    // reported.
                    if (!mIsReadComplete) {
                        mReadCallback.onReadFailed(BleError.READ_TIMEOUT);
                    }
                }
            } catch (InterruptedException e) {
                logger.debug("wait reading error", e);
                mReadCallback.onReadFailed(BleError.READ_FAILED);
            }
        }
    }

    /**
     * Releases the wait.
     */
    @Override
    void finish() {
        synchronized (WAITING_READ_COMPLETE_OBJECT) {
            mIsReadComplete = true;
            WAITING_READ_COMPLETE_OBJECT.notifyAll();
        }
    }

    /**
     * @param gatt connection
     * @param status result status
     * @param mtuSize MTU size
     * @param characteristic characteristic that was read
     * @param isConnected connection state
     */
    @Override
    void onResult(BluetoothGatt gatt, int status, int mtuSize,
            BluetoothGattCharacteristic characteristic, boolean isConnected) {
        logger.debug("result    status: " + status + ", characteristic: " + characteristic);
        mBleGattWrapper.update(gatt);
        // The waiting thread is released before the caller is notified.
        finish();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The characteristic's value is handed to the caller as returned by getValue.
            mReadCallback.onReadSuccess(characteristic.getValue());
        } else {
            logger.error("wait reading characteristic is error");
            mReadCallback.onReadFailed(BleError.READ_FAILED);
        }
    }
}
