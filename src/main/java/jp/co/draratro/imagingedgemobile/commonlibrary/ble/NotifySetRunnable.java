/*
 * Turns on notifications for one characteristic and reports the outcome through a NotifyCallback.
 * run finds the service and characteristic, enables local notification through the wrapper, writes
 * ENABLE_NOTIFICATION_VALUE to the descriptor, and blocks until onResult is called or 30 seconds
 * pass. onResult updates the wrapper's GATT handle and calls finish to wake the waiting thread. It
 * then reports success on GATT_SUCCESS and NOTIFY_FAILED otherwise. Every early return in run
 * reports NOTIFY_FAILED first.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notify
 */
class NotifySetRunnable extends AbstractBleTask {
    private static final Logger logger = LoggerFactory.getLogger(NotifySetRunnable.class);
    /**
     * Static, so all instances share it; each instance's mIsNotifyComplete decides whether its
     * waiter blocks.
     */
    private static final Object WAITING_NOTIFY_COMPLETE_OBJECT = new Object();

    private final String mServiceUuid;
    private final String mNotifyCharaUuid;

    private boolean mIsNotifyComplete = false;
    private final BleWrapperCallback.NotifyCallback mNotifyCallback;

    NotifySetRunnable(String serviceUuid, String notifyCharaUuid, BleWrapperCallback.NotifyCallback notifyCallback,
                      BleGattWrapper bleGattWrapper,
                      RunnableTaskCallback convertCallback) {
        super(convertCallback, bleGattWrapper);
        mServiceUuid = serviceUuid;
        mNotifyCharaUuid = notifyCharaUuid;
        // A null callback becomes a no-op one, so the success and failure calls below need no null
        // checks.
        mNotifyCallback = notifyCallback != null ? notifyCallback : new BleWrapperCallback.NotifyCallback() {
            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailed(BleError error) {
            }

            @Override
            public void onNotifyResult(String uuid, byte[] value) {
            }
        };
    }

    @Override
    public void run() {
        super.run();
        BluetoothGattService service = mBleGattWrapper.getService(UUID.fromString(mServiceUuid));
        if (service == null) {
            mNotifyCallback.onNotifyFailed(BleError.NOTIFY_FAILED);
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(mNotifyCharaUuid));
        if (characteristic == null) {
            mNotifyCallback.onNotifyFailed(BleError.NOTIFY_FAILED);
            return;
        }

        logger.debug("onNotify　character = " + characteristic.getUuid().toString());

        // Cleared before the write is issued; if onResult sets it before waitSetNotify takes the
        // lock, the wait is skipped entirely.
        mIsNotifyComplete = false;

        if (mBleGattWrapper.setCharacteristicNotification(characteristic)) {
            logger.debug(" mBleCharacteristic = " + characteristic.getUuid().toString());

            // The descriptor comes from BleUUID FTP_SETTINGS_CHARA_DESCRIPTOR for every
            // characteristic this task is given.
            BluetoothGattDescriptor descriptor
                = characteristic.getDescriptor(
                    UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_DESCRIPTOR.getUUID()));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            // No write in flight means no onResult will follow, so failure is reported now rather
            // than after a 30 s timeout.
            if (!mBleGattWrapper.writeDescriptor(descriptor)) {
                mNotifyCallback.onNotifyFailed(BleError.NOTIFY_FAILED);
                return;
            }
            waitSetNotify();
        } else {
            logger.debug("onNotifyFailed");
            mNotifyCallback.onNotifyFailed(BleError.NOTIFY_FAILED);
        }
    }

    @Override
    void onResult(BluetoothGatt gatt, int status, int mtuSize,
                  BluetoothGattCharacteristic characteristic, boolean isConnected) {
        logger.debug("result    status: " + status + ", characteristic: " + characteristic);
        mBleGattWrapper.update(gatt);

        // finish runs before the callback, so the run thread is released even if the callback
        // blocks or throws.
        finish();
        // Status alone decides the result; the characteristic and isConnected arguments are only
        // logged or unused.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mNotifyCallback.onNotifySuccess();
        } else {
            mNotifyCallback.onNotifyFailed(BleError.NOTIFY_FAILED);
        }
    }

    @Override
    void finish() {
        synchronized (WAITING_NOTIFY_COMPLETE_OBJECT) {
            mIsNotifyComplete = true;
            WAITING_NOTIFY_COMPLETE_OBJECT.notifyAll();
        }
    }

    // Waits once, up to 30 seconds, for the descriptor write; reports a timeout if it did not complete.
    private void waitSetNotify() {
        synchronized (WAITING_NOTIFY_COMPLETE_OBJECT) {
            try {
                if (!mIsNotifyComplete) {
                    WAITING_NOTIFY_COMPLETE_OBJECT.wait(30000L);
                    // Checked again after waking: still false means 30000 ms passed without
                    // onResult, which is reported as WRITE_TIMEOUT. A later onResult can still
                    // report its own success or failure afterwards.
                    if (!mIsNotifyComplete) {
                        mNotifyCallback.onNotifyFailed(BleError.WRITE_TIMEOUT);
                    }
                }
            } catch (InterruptedException e) {
                logger.debug("wait setNotify error", e);
                // An interrupt is reported as NOTIFY_FAILED rather than as a timeout.
                mNotifyCallback.onNotifyFailed(BleError.NOTIFY_FAILED);
            }
        }
    }
}
