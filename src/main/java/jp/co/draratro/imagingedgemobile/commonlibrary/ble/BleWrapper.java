/*
 * Wraps Android BLE for a single camera link: it checks for BLE support, scans for devices that
 * advertise the scan service, and connects, reads, writes, sets notifications and changes the MTU.
 * Each operation is posted as a task to a BleHandler worker. When a task starts it reports itself
 * through mRunnableCallback and becomes mBleCurrentTask. The one BluetoothGattCallback sends every
 * GATT result to that current task, while characteristic changes go to the NotifyCallback
 * registered for that UUID. A dropped link goes to the pending task if no connection was ever
 * completed, otherwise to noticeCameraDisconnect unless disconnect() asked for it.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BleWrapper {
    private static final Logger logger = LoggerFactory.getLogger(BleWrapper.class);

    /* package-private */ static final int READ_WRITE_TIMEOUT_MILLISECONDS = 30000;

    /**
     * Context of the latest connect(), held weakly. isCameraConnected() needs it to reach
     * BluetoothManager, so it returns false before any connect() and after the context is
     * collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Starts true and is settled by the constructor from FEATURE_BLUETOOTH_LE. When false,
     * initialize() never runs, so mBleHandler stays null and every posted operation is refused.
     */
    private boolean mIsBleSupport = true;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Device from the last connect(). isCameraConnected() reads it and noticeCameraDisconnect
     * receives it; it is set back to null once a completed connection drops.
     */
    private BleDevice mConnectDevice;

    private BleHandler mBleHandler;

    /**
     * Set from the current task's onConnectedStateChange when the link reaches STATE_CONNECTED.
     * Read, write, MTU and notify tasks capture the value current when they are requested, so they
     * need a connected link first.
     */
    private BleGattWrapper mBleGattWrapper;

    /**
     * A no-op task until the first real task starts, so GATT callbacks and finish() always have a
     * target.
     */
    private AbstractBleTask mBleCurrentTask = new AbstractBleTask.NonActionTask();

    /**
     * Keyed by the characteristic UUID string passed to setNotify. onCharacteristicChanged looks
     * keys up with UUID.toString(), which is lowercase, so callers must use that form for
     * notifications to arrive. Synchronized because GATT callbacks read it while callers write it.
     */
    private final Map<String, BleWrapperCallback.NotifyCallback> mNotifyCallbackMap = Collections.synchronizedMap(new HashMap<String, BleWrapperCallback.NotifyCallback>());

    private BleWrapperCallback.BleStatusCallback mWrapperBleStatusCallback = null;

    private BluetoothLeScanner mLEScanner;

    private BleWrapperScanCallbackImpl mScanCallback;

    private BleWrapperCallback.ScanCallback mWrapperScanCallback = null;

    /**
     * Set by disconnect() so the disconnection it causes is not reported through
     * noticeCameraDisconnect. Cleared when that disconnection arrives or a new connection is
     * requested.
     */
    private boolean mDisconnectCalled;


    /**
     * Asks the user to turn Bluetooth on. The result returns to the activity's onActivityResult
     * with request code 1.
     */
    public static void displayBleEnableDialog(final Activity activity) {
        final Intent enableBtIntent =
                new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 1);
    }


    public BleWrapper(@Nullable BleWrapperCallback.BleStatusCallback bleEventCallback, @NonNull Context context) {

        // Support is checked first. On an unsupported device no callback, adapter or handler is
        // kept.
        checkDeviceSupportStatus(context);

        if (mIsBleSupport) {
            mWrapperBleStatusCallback = bleEventCallback;
            initialize(context);
        }
    }


    /**
     * The current task is finished first so that any task blocked waiting for a GATT result wakes
     * before the worker is shut down.
     */
    public void finish() {
        mBleCurrentTask.finish();
        if (mBleHandler != null) {
            mBleHandler.finish();
        }
    }

    /**
     * スキャンを開始する
     *
     * @param listener スキャンで得られた結果の通知先
     */
    public void startScan(final BleWrapperCallback.ScanCallback listener) {

        if (!mIsBleSupport) {
            if (listener != null) {
                listener.onError(BleError.DEVICE_NOT_SUPPORT);
            }
            return;
        }

        if (mBleHandler == null) {
            listener.onError(BleError.DEVICE_NOT_SUPPORT);
            return;
        }

        // The listener and a fresh scan callback are set on the worker, replacing any left from an
        // earlier scan. stopScan later stops whichever callback is current.
        mBleHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                mWrapperScanCallback = listener;
                mScanCallback = new BleWrapperScanCallbackImpl(mWrapperScanCallback);

                // When Bluetooth is off, checkBleStatus also calls noticeBleStatusOff on the
                // status callback, and the scan listener gets POWER_OFF.
                if (checkBleStatus()) {
                    if (mBluetoothAdapter != null) {
                        mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    }
                    if (mWrapperScanCallback != null) {
                        // onScanStart fires before the platform scan is issued. A later platform
                        // failure arrives separately through onScanFailed.
                        mWrapperScanCallback.onScanStart();
                    }
                    if (mLEScanner != null) {
                        // Only devices advertising the SCAN_SERVICE UUID are reported, and the
                        // scan runs in low-power mode.
                        mLEScanner.startScan(buildScanFilters(), buildScanSettings(), mScanCallback);
                    }
                } else {
                    if (mWrapperScanCallback != null) {
                        mWrapperScanCallback.onError(BleError.POWER_OFF);
                    }
                }
            }
        });
    }

    /**
     * スキャンを終了する
     */
    public void stopScan() {

        if (!mIsBleSupport) {
            return;
        }

        if (mBleHandler == null) {
            return;
        }

        mBleHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                // If Bluetooth is off or no scanner is held, nothing is stopped and onScanEnd is
                // not sent.
                if (!isBleAvailable()) {
                    return;
                }

                if (mLEScanner == null) {
                    return;
                }

                mLEScanner.stopScan(mScanCallback);
                // Clearing the scanner makes a repeated stopScan return early.
                mScanCallback = null;
                mLEScanner = null;

                if (mWrapperScanCallback != null) {
                    mWrapperScanCallback.onScanEnd();
                }
            }
        });
    }

    public void releaseBleStatusCallback() {
        mWrapperBleStatusCallback = null;
    }

    /**
     * bleの状態通知を受け取るリスナ
     *
     * @param callback
     */
    public void setBleStatusCallback(BleWrapperCallback.BleStatusCallback callback) {
        mWrapperBleStatusCallback = callback;
    }

    /**
     * 実行を開始したタスクを現在のタスクとして保持する
     */
    private final AbstractBleTask.RunnableTaskCallback mRunnableCallback = new AbstractBleTask.RunnableTaskCallback() {
        @Override
        public void onExecute(AbstractBleTask task) {
            mBleCurrentTask = task;
        }
    };

    /**
     * Clears mDisconnectCalled so that a later drop of this connection is reported again. Returns
     * false when there is no worker, otherwise the post result; the connect outcome arrives
     * through the ConnectCallback.
     */
    public boolean connect(@NonNull final BleDevice device, @NonNull final BleWrapperCallback.ConnectCallback callback, @NonNull Context context, boolean isNeedRefresh) {
        mConnectDevice = device;
        mDisconnectCalled = false;
        mContext = new WeakReference<>(context);
        return mBleHandler == null
                ? false
                : ((mBleHandler.postRunnable(
                new ConnectRunnable(device, mBluetoothAdapter, callback, mGattCallback, mRunnableCallback, context, isNeedRefresh))));
    }

    public void cancelConnect() {
        // 接続中なら接続動作を中断する
        if (mBleCurrentTask instanceof ConnectRunnable) {
            mBleCurrentTask.finish();
        }
    }

    public void disconnect() {
        logger.debug("bleWrapper disconnect");
        // Set before posting so that the disconnection this causes is not reported as an
        // unexpected camera disconnect.
        mDisconnectCalled = true;
        if (mBleHandler == null) {
            return;
        }
        mBleHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (mBleGattWrapper == null) {
                    return;
                }
                mBleGattWrapper.disconnect();
            }
        });
    }

    /**
     * Asks the system BluetoothManager for the GATT state of the last connected device, so the
     * answer reflects the platform's view of the link rather than this class's flags.
     */
    public boolean isCameraConnected() {
        if (mContext == null || mContext.get() == null) {
            return false;
        }

        final BluetoothManager bleManager = (BluetoothManager) mContext.get().getSystemService(Context.BLUETOOTH_SERVICE);
        return bleManager == null
                ? false
                : mConnectDevice == null
                ? false
                : bleManager.getConnectionState(mConnectDevice.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Unlike disconnect(), this runs on the caller's thread and leaves mDisconnectCalled unset. A
     * completed connection that drops this way is still reported through noticeCameraDisconnect.
     */
    public void forceDisconnect() {
        if (mBleGattWrapper == null) {
            return;
        }
        mBleGattWrapper.disconnect();
    }

    /**
     * 読み込み処理をworkerスレッド上で実行する。処理をキューに登録するのみで、読み込みの完了は処理されないので注意
     *
     * @param serviceUUID       リード対象のサービスのUUID
     * @param readCharaUUID     リード対象のキャラクタリスティックのUUID
     * @param readCallback      リード処理の完了通知リスナー
     * @return workerスレッドへの投入に成功したらtrue、失敗したらfalse
     */
    public boolean read(@NonNull String serviceUUID, @NonNull String readCharaUUID, @NonNull BleWrapperCallback.ReadCallback readCallback) {
        logger.debug("bleWrapper  read ");
        return mBleHandler == null
                ? false
                : mBleHandler.postRunnable(new ReadRunnable(serviceUUID, readCharaUUID, readCallback, mBleGattWrapper, mRunnableCallback));
    }

    public boolean setMtuSize(int mtuSize, @NonNull BleWrapperCallback.MtuCallback callback) {
        return mBleHandler == null
                ? false
                : mBleHandler.postRunnable(new ChangeMtuRunnable(mtuSize, callback, mBleGattWrapper, mRunnableCallback));
    }

    public boolean setNotify(@NonNull String serviceUuid, @NonNull String charaUuid, @NonNull BleWrapperCallback.NotifyCallback callback) {
        // The callback is stored before posting, so it stays registered even when this returns
        // false. Incoming notifications reach it whether or not the set task succeeds.
        mNotifyCallbackMap.put(charaUuid, callback);
        return mBleHandler == null
                ? false
                : mBleHandler.postRunnable(new NotifySetRunnable(serviceUuid, charaUuid, callback, mBleGattWrapper, mRunnableCallback));
    }

    public boolean removeNotify(@NonNull String serviceUuid, @NonNull String charaUuid) {
        // Removed at once, so notifications that arrive before the remove task runs are already
        // dropped.
        mNotifyCallbackMap.remove(charaUuid);
        return mBleHandler == null
                ? false
                : mBleHandler.postRunnable(new NotifyRemoveRunnable(serviceUuid, charaUuid, mBleGattWrapper, mRunnableCallback));
    }

    public boolean write(@NonNull final String serviceUuid, @NonNull final String charaUuid, @NonNull final byte[] data, @NonNull final BleWrapperCallback.WriteCallback callback) {
        return mBleHandler == null
                ? false
                : mBleHandler.postRunnable(new WriteRunnable(serviceUuid, charaUuid, data, callback, mBleGattWrapper, mRunnableCallback));
    }

    @Nullable
    public List<BluetoothGattCharacteristic> getCharacteristics(@NonNull final UUID serviceUuid) {
        if (mBleGattWrapper == null) {
            return null;
        }

        // Runs on the caller's thread. Returns null when there is no gatt wrapper yet or the
        // wrapper finds no such service.
        final BluetoothGattService service = mBleGattWrapper.getService(serviceUuid);
        return service == null
                ? null
                : service.getCharacteristics();
    }

    /**
     * BLEの状態を呼び出す
     *
     * @return BLEが利用できる状態の場合はtrue,利用できない状態の場合はfalse
     */
    public boolean isBleAvailable() {
        if (mBluetoothAdapter == null) {
            logger.error("mBluetoothAdapter == null " );
            return false;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            logger.error("mBluetoothAdapter is not available " );
            return false;
        }

        // All three checks must pass: an adapter must exist, it must be enabled, and its state
        // must be STATE_ON.
        return mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON
                ? true
                : false;
    }

    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();

        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setServiceUuid(ParcelUuid.fromString(BleUUID.SCAN_SERVICE.getUUID()));
        scanFilters.add(builder.build());

        return scanFilters;
    }

    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        return builder.build();
    }

    private void checkDeviceSupportStatus(Context context) {
        logger.debug("check device support status  before check");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mIsBleSupport = true;
            logger.debug("check device support status  device is supported ble.");
        } else {
            mIsBleSupport = false;
            logger.debug("check device support status  device is not supported ble.");
        }

    }

    private boolean checkBleStatus() {
        if (mIsBleSupport) {
            // A missing adapter counts the same as Bluetooth being turned off.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                if (mWrapperBleStatusCallback != null) {
                    mWrapperBleStatusCallback.noticeBleStatusOff();
                }
                logger.debug("check ble status BLE is OFF");
                return false;
            } else {
                logger.debug("check ble status  BLE is ON");
                return true;
            }
        } else {
            logger.debug("check ble status  BLE is ON");
            return true;
        }
    }

    private void initialize(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A null BluetoothManager leaves mBluetoothAdapter null, which isBleAvailable and
        // checkBleStatus treat as Bluetooth off. The handler is still created.
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        mBleHandler = new BleHandler();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // True from STATE_CONNECTED until the next STATE_DISCONNECTED. It separates a failed
        // connect attempt from the loss of an established link.
        private boolean mIsConnected = false;
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            switch (newState) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    // Finishing the current task first releases any task that is waiting for a
                    // result that will no longer come.
                    mBleCurrentTask.finish();
                    if (mBleGattWrapper != null) {
                        mBleGattWrapper.update(gatt);
                    }
                    // No connection was completed, so the drop is handed to the running task
                    // instead of the status callback.
                    if (!mIsConnected) {
                        mBleCurrentTask.onConnectedStateChange(gatt, newState);
                        break;
                    } else {
                        mIsConnected = false;
                        noticeDisconnect();
                        // Order matters here: noticeDisconnect reads mDisconnectCalled and
                        // mConnectDevice, so both are reset only after it runs.
                        mDisconnectCalled = false;
                        mConnectDevice = null;

                        mBleGattWrapper.close();
                        logger.debug("onConnection state  gattCallback  STATE_DISCONNECTED");
                    }
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    mIsConnected = true;
                    logger.debug("gatta callback   state_connected{}" , newState);
                    // The task handling the connection returns the wrapper that all later
                    // operations use.
                    mBleGattWrapper = mBleCurrentTask.onConnectedStateChange(gatt, newState);
                    break;
                default:
                    logger.debug("onConnection state gattCallback  STATE_OTHER");
                    break;
            }
        }

        private void noticeDisconnect() {
            if (!mDisconnectCalled) {
                if (mWrapperBleStatusCallback != null) {
                    mWrapperBleStatusCallback.noticeCameraDisconnect(mConnectDevice);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            logger.debug(" onDescriptorWrite = {}  descriptor = {}" , status ,descriptor.getUuid());
            // Like the MTU, discovery, read and write callbacks below, this result goes only to
            // mBleCurrentTask, using the onResult overload that matches the data available.
            mBleCurrentTask.onResult(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            logger.debug(" onMtuchanged = {}  Mtu = {}", status, mtu);
            mBleCurrentTask.onResult(gatt, status, mtu);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mBleCurrentTask.onResult(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mBleCurrentTask.onResult(gatt, status, characteristic);
            logger.debug("BleWrapper gattcallback  onCharacteristicRead {}  status = {}" , characteristic.getUuid(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Write results also carry whether the system still reports the camera as
            // GATT-connected.
            mBleCurrentTask.onResult(gatt, status, characteristic, isCameraConnected());
            logger.debug("BleWrapper gattcallback  onCharacteristicWrite:{}  status = {}" , characteristic.getUuid() , status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            logger.debug("BleWrapper gattcallback  onCharacteristicChanged {}" ,characteristic.getUuid());
            // The key is UUID.toString(). Only characteristics with a registered callback are
            // delivered, and the gatt wrapper is refreshed before the callback runs.
            BleWrapperCallback.NotifyCallback callback = mNotifyCallbackMap.get(characteristic.getUuid().toString());
            if (callback != null) {
                mBleGattWrapper.update(gatt);
                callback.onNotifyResult(characteristic.getUuid().toString(), characteristic.getValue());
            }
        }
    };
}
