/*
 * Writes one byte array to a single GATT characteristic and blocks the running thread until the
 * write result arrives or 30 seconds pass. run finds the characteristic by its service and
 * characteristic UUID strings, sets its value, starts the write through the wrapper and then waits
 * on a lock shared by every instance. onResult refreshes the wrapper, calls finish to release the
 * waiting thread, and only then reports success or a BleError to the caller's callback, which is
 * where every outcome is delivered.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class WriteRunnable extends AbstractBleTask {

    private static final Logger logger = LoggerFactory.getLogger(WriteRunnable.class);

    /**
     * Static, so all instances wait and notify on one monitor; notifyAll wakes every waiting
     * write, and each one checks only its own mIsWriteComplete.
     */
    private static final Object WAITING_WRITE_COMPLETE_OBJECT = new Object();

    private final String mServiceUuid;
    private final String mCharaUuid;
    private final byte[] mData;
    private final BleWrapperCallback.WriteCallback mWrapperWriteCallback;
    /**
     * Read and written only while holding WAITING_WRITE_COMPLETE_OBJECT, which also makes the
     * result thread's change visible to the waiting thread.
     */
    private boolean mIsWriteComplete = false;

    WriteRunnable(final String serviceUuid,
                  final String charaUuid,
                  final byte[] data,
                  final BleWrapperCallback.WriteCallback callback,
                  BleGattWrapper bleGattWrapper,
                  RunnableTaskCallback runnableTaskCallback) {
        super(runnableTaskCallback, bleGattWrapper);

        mServiceUuid = serviceUuid;
        mCharaUuid = charaUuid;
        mData = data;
        // A null callback is replaced by a no-op one, so the rest of the class calls it without
        // null checks.
        mWrapperWriteCallback = callback == null ?
                new BleWrapperCallback.WriteCallback() {
                    @Override
                    public void onWriteFailed(BleError error) {
                        //empty
                    }

                    @Override
                    public void onWriteSuccess(String uuid) {
                        //empty
                    }
                } :
                callback;
    }

    @Override
    public void run() {
        super.run();

        List<BluetoothGattService> gattServices = mBleGattWrapper.getServices();
        if (gattServices == null || gattServices.isEmpty()) {
            // service取得失敗時
            mWrapperWriteCallback.onWriteFailed(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR);
            return;
        }

        BluetoothGattCharacteristic targetChara = null;
        for (BluetoothGattService service : gattServices) {
            logger.debug("Gatt services:" + service.getUuid().toString());

            // Service UUIDs are compared as strings; if several services match, the last one's
            // characteristic is kept, and if none matches, targetChara stays null and is reported
            // as OTHER.
            if (!mServiceUuid.equals(service.getUuid().toString())) {
                continue;
            }

            targetChara = service.getCharacteristic(UUID.fromString(mCharaUuid));
        }

        writeCharacteristic(targetChara);
    }

    private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            mWrapperWriteCallback.onWriteFailed(BleError.OTHER);
            return;
        }

        logger.debug("BleWrapper write  characteristic = " + characteristic.getUuid().toString());

        characteristic.setValue(mData);
        // Cleared before the write starts, so a result that arrives before waitWriting takes the
        // lock leaves the flag true and the wait is skipped.
        mIsWriteComplete = false;
        if (mBleGattWrapper.writeCharacteristic(characteristic)) {
            waitWriting();
        } else {
            mWrapperWriteCallback.onWriteFailed(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR);
        }
    }

    private void waitWriting() {
        synchronized (WAITING_WRITE_COMPLETE_OBJECT) {
            try {
                while (!mIsWriteComplete) {
                    // Waits at most 30 seconds per pass; any wakeup that still finds the flag
                    // false reports WRITE_TIMEOUT and leaves the loop.
                    WAITING_WRITE_COMPLETE_OBJECT.wait(30000L);
                    if (!mIsWriteComplete) { // タイムアウト
                        logger.debug("WRITE_TIMEOUT");
                        mWrapperWriteCallback.onWriteFailed(BleError.WRITE_TIMEOUT);
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt only logs and returns, with no callback fired.
                logger.error("wait writing error", e);
                // 次へ
            }
        }
    }

    @Override
    void finish() {
        synchronized (WAITING_WRITE_COMPLETE_OBJECT) {
            mIsWriteComplete = true;
            WAITING_WRITE_COMPLETE_OBJECT.notifyAll();
        }
    }

    @Override
    void onResult(BluetoothGatt gatt, int status, int content, BluetoothGattCharacteristic characteristic, boolean isConnected) {
        logger.debug("result    status: " + status + ", characteristic: " + characteristic);

        mBleGattWrapper.update(gatt);

        // Releases the waiting thread before any callback runs.
        finish();

        // A failed status is reported as OTHER while still connected and as the disconnect error
        // once the link is gone.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mWrapperWriteCallback.onWriteSuccess(characteristic.getUuid().toString());
        } else if (isConnected) {
            mWrapperWriteCallback.onWriteFailed(BleError.OTHER);
        } else {
            mWrapperWriteCallback.onWriteFailed(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR);
        }
    }
}
