/*
 * Requests a new MTU and blocks the worker thread until the GATT callback reports the result,
 * finish() is called, or 30 seconds pass. run() and onResult meet on a static lock: onResult sets
 * the completion flag through finish(), wakes the waiter, and then reports to the MtuCallback.
 * From API level 34 onward success is unconditional; below that level it depends only on the
 * granted size.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ChangeMtuRunnable extends AbstractBleTask {
    private static final Logger logger = LoggerFactory.getLogger(ChangeMtuRunnable.class);
    /**
     * Static, so all instances share it. notifyAll wakes every thread waiting on it, and each
     * thread then checks its own flag.
     */
    private static final Object WAITING_MTU_COMPLETE_OBJECT = new Object();

    private static final int VERSION_CODES_UPSIDE_DOWN_CAKE = 34;

    private boolean mIsChangeMtuComplete = false;
    private final BleWrapperCallback.MtuCallback mMtuCallback;
    private final int mMtuSize;

    ChangeMtuRunnable(int mtuSize, BleWrapperCallback.MtuCallback callback, BleGattWrapper bleGattWrapper, RunnableTaskCallback runnableTaskCallback) {
        super(runnableTaskCallback, bleGattWrapper);
        mMtuSize = mtuSize;
        // A null callback is replaced by a no-op so that later reports need no null checks.
        mMtuCallback = callback == null
                ? new BleWrapperCallback.MtuCallback() {
            @Override
            public void onMtuChangeSuccess() {

            }

            @Override
            public void onMtuChangeFailed(BleError bleError) {

            }
        }
                : callback;
    }

    @Override
    public void run() {
        super.run();
        // Reset before the request so that a stale flag cannot skip the wait below.
        mIsChangeMtuComplete = false;

        // When the request cannot be issued, failure is reported at once and nothing waits.
        if (mBleGattWrapper.setMtuSize(mMtuSize)) {
            waitChangeMtu();
        } else {
            logger.error("mtu change is not succeeded");
            mMtuCallback.onMtuChangeFailed(BleError.CONNECTION_FAILED);
        }
    }

    private void waitChangeMtu() {
        synchronized (WAITING_MTU_COMPLETE_OBJECT) {
            try {
                // MTU変更完了待ち（タイムアウトは30秒）
                while (!mIsChangeMtuComplete) {
                    WAITING_MTU_COMPLETE_OBJECT.wait(BleWrapper.READ_WRITE_TIMEOUT_MILLISECONDS);
                    // Any wake-up without completion, whether from the timeout or otherwise, ends
                    // the wait; the failure is then reported below.
                    if (!mIsChangeMtuComplete) {
                        break;
                    }
                }

                if (!mIsChangeMtuComplete) {
                    mMtuCallback.onMtuChangeFailed(BleError.CONNECTION_FAILED);
                }

            } catch (InterruptedException e) {
                logger.error("wait change Mtu error", e);
                mMtuCallback.onMtuChangeFailed(BleError.CONNECTION_FAILED);
            }
        }
    }

    /**
     * Marks completion and wakes the waiter. When called from outside onResult, for example by
     * BleWrapper on a disconnect, the wait ends and no MtuCallback method is called.
     */
    @Override
    void finish() {
        synchronized (WAITING_MTU_COMPLETE_OBJECT) {
            mIsChangeMtuComplete = true;
            WAITING_MTU_COMPLETE_OBJECT.notifyAll();
        }
    }

    @Override
    void onResult(BluetoothGatt gatt, int status, int mtuSize, BluetoothGattCharacteristic characteristic, boolean isConnected ) {
        logger.debug("result    status: " + status + ", mtuSize: " + mtuSize );

        // The gatt is updated and the waiter released before any callback runs, so the worker can
        // continue while the listener runs.
        mBleGattWrapper.update(gatt);
        finish();

        // The GATT status is only logged and plays no part in deciding success.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_UPSIDE_DOWN_CAKE) {
            // SDK 34以上では判定処理を行わずに成功とする
            mMtuCallback.onMtuChangeSuccess();
        } else if (mtuSize == mMtuSize) {
            // Below level 34, success is reported only when the granted MTU equals the requested
            // one. For example, a request for 517 granted as 185 reports failure here.
            mMtuCallback.onMtuChangeSuccess();
        } else {
            mMtuCallback.onMtuChangeFailed(BleError.CONNECTION_FAILED);
        }
    }
}
