/*
 * Pairs with and then connects to the BLE device held by a BleDevice, blocking the thread that
 * calls run until each phase ends. run calls startPairing when the device is missing from the
 * adapter's bonded set or is not BOND_BONDED; that registers mReceiver and waits until a
 * bond-state broadcast or a createBond failure calls releaseTimeout. If the device is then bonded,
 * startConnect opens GATT and waits again until onResult calls finish. Connection state changes go
 * through onConnectedStateChange, which starts service discovery. mIsComplete is the flag that
 * both waits check and that the release paths set.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pairs with and connects to a BLE device.
 */
class ConnectRunnable extends AbstractBleTask {
    private static final Logger logger = LoggerFactory.getLogger(ConnectRunnable.class);
    /**
     * Static, so every instance of this class shares one monitor; the per-instance mIsComplete
     * flag is what each wait actually checks.
     */
    private static final Object WAITING_COMPLETE_OBJECT = new Object();

    private final BluetoothGattCallback mGattCallback;
    private final BleWrapperCallback.ConnectCallback mWrapperConnectCallback;

    private final BleDevice mConnectDevice;
    private final BluetoothAdapter mBluetoothAdapter;
    private final WeakReference<Context> mContext;
    private final boolean mIsNeedRefresh;

    /**
     * Tracks registration so that unregisterBondStateChangeReceiver, reached from both the
     * receiver and finish, calls unregisterReceiver at most once per registration.
     */
    private boolean mIsReceiverRegistered = false;
    private boolean mIsComplete = false;
    /**
     * Set when PAIRING_FAILED has already been sent, so run does not send it a second time after
     * pairing returns with the device unbonded.
     */
    private boolean mIsPairingErrorReported = false;

    ConnectRunnable(BleDevice connectDevice, BluetoothAdapter bluetoothAdapter,
                    BleWrapperCallback.ConnectCallback wrapperConnectCallback,
                    BluetoothGattCallback gattCallback,
                    RunnableTaskCallback convertCallback,
                    Context context,
                    boolean isNeedRefresh) {
        super(convertCallback, null);
        mContext = new WeakReference<>(context);
        mIsNeedRefresh = isNeedRefresh;

        // A null callback is replaced by a no-op one, so the progress and error calls below need
        // no null checks.
        mWrapperConnectCallback = wrapperConnectCallback != null ? wrapperConnectCallback : new BleWrapperCallback.ConnectCallback() {
            @Override
            public void onStartConnecting() {

            }

            @Override
            public void onStartPairing() {

            }

            @Override
            public void onConnected(BleDevice connectDevice) {

            }

            @Override
            public void onError(BleError error) {

            }
        };
        mConnectDevice = connectDevice;
        mGattCallback = gattCallback;
        mBluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public void run() {
        super.run();

        // Pair first when the device is not bonded yet.
        BluetoothDevice btDevice = mConnectDevice.getDevice();
        // Either check alone triggers pairing; startPairing returns only after its wait is
        // released or createBond fails at once.
        if (!isPaired(btDevice) || btDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            mIsComplete = false;
            startPairing(btDevice);
        }

        // Connect only when the device is among the bonded devices.
        if (isPaired(btDevice)) {
            // Reset because the pairing phase ends with mIsComplete true; left set,
            // setWaiting(false) in startConnect would return at once without waiting for onResult.
            mIsComplete = false;
            startConnect(btDevice);
        } else {
            if (!mIsPairingErrorReported) {
                mWrapperConnectCallback.onError(BleError.PAIRING_FAILED);
            }
        }
    }

    // Pairing
    private void startPairing(BluetoothDevice btDevice) {
        logger.debug("device BondState is  " + btDevice.getBondState());

        mWrapperConnectCallback.onStartPairing();

        resisterBondStateChangeReceiver();

        // A true return only means pairing has started; the result arrives later through
        // mReceiver, which releases the wait.
        if (btDevice.createBond()) {
            setWaiting(true);
        } else {// pairing failed
            logger.debug("btDevice.createBond()  is false");
            // On immediate failure the receiver is removed and mIsComplete is set; run then finds
            // the device unbonded and skips its own report because mIsPairingErrorReported is set.
            unregisterBondStateChangeReceiver();
            mIsPairingErrorReported = true;
            mWrapperConnectCallback.onError(BleError.PAIRING_FAILED);
            releaseTimeout();
        }
    }

    /**
     * A null adapter counts as not paired; otherwise membership in the adapter's bonded-device set
     * decides.
     */
    private boolean isPaired(BluetoothDevice btDevice) {
        if (mBluetoothAdapter == null) {
            return false;
        }
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        return devices.contains(btDevice);
    }

    // Connection
    private void startConnect(BluetoothDevice btDevice) {
        logger.debug("connect already pairing");

        mWrapperConnectCallback.onStartConnecting();
        // If the context has been collected, no GATT connection is opened, yet the wait below
        // still runs.
        if (mContext.get() != null) {
            mBleGattWrapper = new BleGattWrapper(
                btDevice.connectGatt(mContext.get(), false, mGattCallback));
        }
        setWaiting(false);
    }

    /**
     * Blocks until mIsComplete is set. Each 30000 ms wait that ends with the flag still false
     * reports PAIRING_TIMEOUT or CONNECT_TIMEOUT and then waits again. So after 90 s without
     * completion, three timeout errors have been reported. If the flag was already set on entry,
     * the loop body never runs. An interrupt ends the wait with PAIRING_FAILED or
     * CONNECTION_FAILED.
     */
    private void setWaiting(boolean isPairingWaiting) {
        synchronized (WAITING_COMPLETE_OBJECT) {
            try {
                while (!mIsComplete) {
                    WAITING_COMPLETE_OBJECT.wait(30000L);
                    if (mIsComplete) {
                        break;
                    } else if (isPairingWaiting) {
                        mWrapperConnectCallback.onError(BleError.PAIRING_TIMEOUT);
                    } else {
                        mWrapperConnectCallback.onError(BleError.CONNECT_TIMEOUT);
                    }
                }
            } catch (InterruptedException e) {
                if (isPairingWaiting) {
                    mWrapperConnectCallback.onError(BleError.PAIRING_FAILED);
                } else {
                    mWrapperConnectCallback.onError(BleError.CONNECTION_FAILED);
                }
            }
        }
    }

    /**
     * Registers the BroadcastReceiver for bond state changes.
     */
    private void resisterBondStateChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (mContext.get() != null) {
            mContext.get().registerReceiver(mReceiver, filter);
        }
        // Set even when the context is gone; unregister also checks the context, so in that case
        // nothing is unregistered.
        mIsReceiverRegistered = true;
    }

    /**
     * Unregisters the BroadcastReceiver for bond state changes.
     */
    private void unregisterBondStateChangeReceiver() {
        logger.debug("unregisterBondStateChangeReceiver");
        if (mIsReceiverRegistered && mContext.get() != null) {
            mContext.get().unregisterReceiver(mReceiver);
        }
        mIsReceiverRegistered = false;
    }

    /**
     * Ends the connection attempt.
     */
    @Override
    void finish() {
        // Called from onResult before the outcome is reported, so the blocked run thread is
        // released and the receiver removed whatever the status.
        unregisterBondStateChangeReceiver();
        releaseTimeout();
    }

    /**
     * Releases the timeout wait loop.
     */
    private void releaseTimeout() {
        // The flag is set under the lock before notifyAll, so a thread that has not yet entered
        // setWaiting sees it and never blocks.
        synchronized (WAITING_COMPLETE_OBJECT) {
            mIsComplete = true;
            WAITING_COMPLETE_OBJECT.notifyAll();
        }
    }

    /**
     * Updates the BleGattWrapper on a connection state change.
     */
    @Override
    BleGattWrapper onConnectedStateChange(BluetoothGatt gatt, int newState) {
        // The wrapper's GATT handle is updated first, so both onConnected and the caller use the
        // instance from this event.
        mBleGattWrapper.update(gatt);
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                onConnected();
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
                // A disconnect only reports CONNECTION_FAILED; the connect wait is released only
                // through finish.
                mWrapperConnectCallback.onError(BleError.CONNECTION_FAILED);
                break;

            default:
                break;
        }
        return mBleGattWrapper;
    }

    /**
     * Connected; starts service discovery.
     */
    private void onConnected() {
        logger.debug("onConnected. isNeedRefresh : " + mIsNeedRefresh);
        // When requested at construction, refresh is issued before discoverServices.
        if (mIsNeedRefresh) {
            mBleGattWrapper.refresh();
        }

        // A false return from discoverServices is reported at once as CONNECTION_FAILED.
        if (!mBleGattWrapper.discoverServices()) {
            mWrapperConnectCallback.onError(BleError.CONNECTION_FAILED);
        }
    }

    /**
     * Finishes the connection after service discovery.
     */
    @Override
    void onResult(BluetoothGatt gatt, int status, int mtuSize,
                  BluetoothGattCharacteristic characteristic, boolean isConnected) {
        finish();

        logger.debug("result    status: " + status + ", isConnected: " + isConnected);
        mBleGattWrapper.update(gatt);
        // Only GATT_SUCCESS counts as connected; any other status reports CONNECTION_FAILED, and
        // isConnected and mtuSize do not affect the outcome.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            mWrapperConnectCallback.onError(BleError.CONNECTION_FAILED);
            logger.error("status is not GATT_SUCCESS");
        } else {
            mWrapperConnectCallback.onConnected(mConnectDevice);
        }
    }

    /**
     * Reads the bond state of mConnectDevice itself, not of the device carried by the intent, so
     * any bond-state broadcast triggers a re-check. BOND_BONDED releases the pairing wait, and
     * BOND_NONE releases it and reports PAIRING_FAILED. Any other state is ignored, and the wait
     * continues.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        /**
         * Bond state change notification.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice btDevice = mConnectDevice.getDevice();
            final String action = intent.getAction();
            logger.debug("onReceived. action:" + btDevice.getBondState());
            if (action != null && action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    releaseTimeout();
                    unregisterBondStateChangeReceiver();
                } else if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    // Set before the wait is released, so run resumes on its own thread already
                    // seeing that the error has been sent.
                    mIsPairingErrorReported = true;
                    releaseTimeout();
                    unregisterBondStateChangeReceiver();
                    logger.debug("device.getBondState() == BOND_NONE:" + btDevice.getBondState());
                    mWrapperConnectCallback.onError(BleError.PAIRING_FAILED);
                }
            }
        }
    };
}
