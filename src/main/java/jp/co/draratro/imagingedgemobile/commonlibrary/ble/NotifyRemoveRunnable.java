/*
 * Turns off notifications for one characteristic and blocks the calling thread until the
 * descriptor write completes or 30 seconds pass. run looks up the service and characteristic,
 * removes local notification through the wrapper, writes DISABLE_NOTIFICATION_VALUE to the
 * descriptor and waits. onResult updates the wrapper's GATT handle and calls finish, which sets
 * mIsNotifyComplete and wakes the waiting thread. No outcome is passed to any caller callback.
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
public class NotifyRemoveRunnable extends AbstractBleTask {
    private static final Logger logger = LoggerFactory.getLogger(NotifySetRunnable.class);
    /**
     * Static, so all instances share one monitor; each instance's own flag decides whether a wait
     * is needed.
     */
    private static final Object WAITING_NOTIFY_COMPLETE_OBJECT = new Object();

    private final String mServiceUuid;
    private final String mNotifyCharaUuid;

    private boolean mIsNotifyComplete = false;

    NotifyRemoveRunnable(String serviceUuid, String notifyCharaUuid,
                         BleGattWrapper bleGattWrapper,
                         RunnableTaskCallback convertCallback) {
        super(convertCallback, bleGattWrapper);
        mServiceUuid = serviceUuid;
        mNotifyCharaUuid = notifyCharaUuid;
    }

    @Override
    public void run() {
        super.run();
        BluetoothGattService service = mBleGattWrapper.getService(UUID.fromString(mServiceUuid));
        // A missing service or characteristic ends the task silently, with no wait and no report.
        if (service == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(mNotifyCharaUuid));
        if (characteristic == null) {
            return;
        }

        logger.debug("onNotify　character = " + characteristic.getUuid().toString());

        // Cleared before the write, so a completion that arrives before waitSetNotify takes the
        // lock leaves it true and the wait is skipped.
        mIsNotifyComplete = false;

        if (mBleGattWrapper.removeCharacteristicNotification(characteristic)) {
            logger.debug(" mBleCharacteristic = " + characteristic.getUuid().toString());

            // The descriptor is looked up by the BleUUID FTP_SETTINGS_CHARA_DESCRIPTOR UUID,
            // whichever characteristic was chosen.
            BluetoothGattDescriptor descriptor
                = characteristic.getDescriptor(
                    UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_DESCRIPTOR.getUUID()));
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

            // If the write cannot be issued, no completion will follow, so the task returns
            // instead of waiting 30 s.
            if (!mBleGattWrapper.writeDescriptor(descriptor)) {
                return;
            }
            waitSetNotify();
        } else {
            logger.debug("onNotifyFailed");
        }
    }

    @Override
    void onResult(BluetoothGatt gatt, int status, int mtuSize,
                  BluetoothGattCharacteristic characteristic, boolean isConnected) {
        logger.debug("result    status: " + status + ", characteristic: " + characteristic);
        mBleGattWrapper.update(gatt);

        finish();
    }

    @Override
    void finish() {
        synchronized (WAITING_NOTIFY_COMPLETE_OBJECT) {
            mIsNotifyComplete = true;
            WAITING_NOTIFY_COMPLETE_OBJECT.notifyAll();
        }
    }

    // Waits once, up to 30 seconds, for the descriptor write to complete.
    private void waitSetNotify() {
        synchronized (WAITING_NOTIFY_COMPLETE_OBJECT) {
            try {
                if (!mIsNotifyComplete) {
                    WAITING_NOTIFY_COMPLETE_OBJECT.wait(30000L);
                }
            } catch (InterruptedException e) {
                // A timeout or an interrupt simply ends the wait; the interrupt is only logged.
                logger.debug("wait setNotify error", e);
            }
        }
    }
}
