package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Base for one BLE operation. run() only hands this task to the callback; the actual result
 * arrives later through the onResult overloads, and finish() is the cancel path.
 */
abstract class AbstractBleTask implements Runnable {

    private final RunnableTaskCallback mRunnableTaskCallback;

    protected BleGattWrapper mBleGattWrapper;

    AbstractBleTask(RunnableTaskCallback runnableTaskCallback, BleGattWrapper bleGattWrapper) {
        // A null callback is replaced with a no-op, so run() never needs a null check.
        mRunnableTaskCallback = runnableTaskCallback == null ? new RunnableTaskCallback() {
            @Override
            public void onExecute(AbstractBleTask executingTask) {
            }
        } : runnableTaskCallback;
        // This can be null: NonActionTask passes null, so code using it must not assume a wrapper
        // exists.
        mBleGattWrapper = bleGattWrapper;
    }

    @Override
    public void run() {
        mRunnableTaskCallback.onExecute(this);
    }

    /**
     * BluetoothGattCallbackの結果通知
     * 以下のパラメータを限定してonResultを呼び出す
     * characteristic = null
     * isConnected    = false
     * mtuSize        = 0
     *
     * @param gatt   gatt
     * @param status status
     */
    void onResult(BluetoothGatt gatt, int status) {
        onResult(gatt, status, null);
    }

    /**
     * BluetoothGattCallbackの結果通知
     * 以下のパラメータを限定してonResultを呼び出す
     * isConnected    = false
     * mtuSize        = 0
     *
     * @param gatt           gatt
     * @param status         status
     * @param characteristic characteristic
     */
    void onResult(BluetoothGatt gatt, int status, BluetoothGattCharacteristic characteristic) {
        onResult(gatt, status, 0, characteristic, false);
    }

    /**
     * BluetoothGattCallbackの結果通知
     * 以下のパラメータを限定してonResultを呼び出す
     * mtuSize        = 0
     *
     * @param gatt           gatt
     * @param status         status
     * @param characteristic characteristic
     * @param isConnected    isConnected
     */
    void onResult(BluetoothGatt gatt, int status, BluetoothGattCharacteristic characteristic, boolean isConnected) {
        onResult(gatt, status, 0, characteristic, isConnected);
    }

    /**
     * BluetoothGattCallbackの結果通知
     * 以下のパラメータを限定してonResultを呼び出す
     * characteristic = null
     * isConnected    = false
     *
     * @param gatt    gatt
     * @param status  status
     * @param mtuSize mtuSize
     */
    void onResult(BluetoothGatt gatt, int status, int mtuSize) {
        onResult(gatt, status, mtuSize, null, false);
    }

    /**
     * BluetoothGattCallbackの結果通知
     *
     * @param gatt           gatt
     * @param status         status
     * @param mtuSize        mtuSize
     * @param characteristic characteristic
     * @param isConnected    isConnected
     */
    abstract void onResult(BluetoothGatt gatt, int status, int mtuSize, BluetoothGattCharacteristic characteristic, boolean isConnected);

    /**
     * タスクを終了したい時にコールする
     * 各タスクで後始末をする<br />
     * キャンセル時に利用する
     */
    abstract void finish();

    /**
     * 接続状態が変更された場合のコールバック
     *
     * @param gatt     gatt
     * @param newState newState
     * @return 次に動作を変更したい場合はBleGattWrapperを設定する。<br />
     * nullの場合、現在のBleGattWrapperを継続する
     */
    BleGattWrapper onConnectedStateChange(BluetoothGatt gatt, int newState) {
        // By default a connection-state change never switches the wrapper. Subclasses override
        // this to return a new one.
        return null;
    }

    /**
     * Placeholder task with no callback and no wrapper. run() reaches only the no-op callback, and
     * finish and results are ignored.
     */
    static class NonActionTask extends AbstractBleTask {

        NonActionTask() {
            super(null, null);
        }

        @Override
        public void run() {
            // This only delegates, so it behaves exactly like the base run().
            super.run();
        }

        @Override
        void finish() {
            // nop
        }

        @Override
        void onResult(BluetoothGatt gatt, int status, int mtuSize, BluetoothGattCharacteristic characteristic, boolean isConnected) {
            // nop
        }
    }

    interface RunnableTaskCallback {
        void onExecute(AbstractBleTask executingTask);
    }

}
