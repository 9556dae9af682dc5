/*
 * Keeps one BluetoothGatt connection behind the object's lock, so GATT requests from any thread
 * are serialized with replacing or clearing that connection. Each operation except get first
 * checks its argument and the held connection, and returns false or null instead of calling into a
 * missing one. update swaps in a new connection but ignores null, so only disconnect and close
 * clear it; after either, requests fail until update supplies another. Boolean results come from
 * BluetoothGatt and say only whether a request was started, since outcomes arrive later through
 * the platform's GATT callback.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BleGattWrapper {

    private static final Logger logger = LoggerFactory.getLogger(BleGattWrapper.class);

    /**
     * Null after disconnect or close until update runs again; the guarded methods treat null as
     * having no connection.
     */
    private BluetoothGatt mGatt;

    BleGattWrapper(BluetoothGatt gatt) {
        logger.debug("BleGattWrapper is called");
        this.mGatt = gatt;
    }

    synchronized BluetoothGatt get() {
        logger.debug("get is called");
        return this.mGatt;
    }

    synchronized void update(BluetoothGatt gatt) {
        logger.debug("update is called");
        if (gatt == null) {
            logger.debug("update is called");
            return;
        }
        this.mGatt = gatt;
    }

    synchronized void disconnect() {
        logger.debug("disconnect is called");
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt = null;
        }
    }

    public synchronized boolean refresh() {
        if (mGatt == null) {
            return false;
        }
        try {
            // BluetoothGatt#refresh is hidden, so it is called by reflection
            Method refresh = mGatt.getClass().getMethod("refresh");
            Object result = refresh.invoke(mGatt);
            // A missing method or a failed invocation lands in the catch and, like a non-Boolean
            // result, yields false.
            if (result instanceof Boolean) return (Boolean) result;
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
        return false;
    }

    synchronized void close() {
        logger.debug("close is called");
        if (isNull()) {
            return;
        }
        mGatt.close();
        mGatt = null;
    }

    synchronized List<BluetoothGattService> getServices() {
        logger.debug("getServices is called");
        if (isNull()) {
            return null;
        }
        return mGatt.getServices();
    }

    synchronized BluetoothGattService getService(UUID uuid) {
        logger.debug("getService is called");
        if (uuid == null || isNull()) {
            logger.debug("uuid == null or Gatt is null.");
            return null;
        }
        return mGatt.getService(uuid);
    }

    /**
     * Called from other synchronized methods that already hold this lock; Java monitors are
     * reentrant, so the nested call does not block.
     */
    synchronized boolean isNull() {
        logger.debug("isNull is called");
        return mGatt == null;
    }

    synchronized boolean setCharacteristicNotification(BluetoothGattCharacteristic c) {
        logger.debug("setCharacteristicNotification is called");
        if (c == null || isNull()) {
            return false;
        }
        // Passing true turns on delivery of this characteristic's changes on the Android side
        // only; enabling them on the device takes a separate descriptor write through
        // writeDescriptor.
        return mGatt.setCharacteristicNotification(c, true);
    }

    synchronized boolean removeCharacteristicNotification(BluetoothGattCharacteristic c) {
        logger.debug("removeCharacteristicNotification is called");
        if (c == null || isNull()) {
            return false;
        }
        return mGatt.setCharacteristicNotification(c, false);
    }

    synchronized boolean discoverServices() {
        if (isNull()) {
            return false;
        }
        return mGatt.discoverServices();
    }

    synchronized boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        logger.debug("writeDescriptor is called");
        if (descriptor == null || isNull()) {
            return false;
        }
        return mGatt.writeDescriptor(descriptor);
    }

    synchronized boolean setMtuSize(final int mtu) {
        // Zero or negative sizes are rejected before any request, so an mtu of 0 returns false
        // without reaching requestMtu.
        if (mtu <= 0 || isNull()) {
            return false;
        }
        return mGatt.requestMtu(mtu);
    }

    synchronized boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        logger.debug("writeCharacteristic is called");
        if (characteristic == null || isNull()) {
            return false;
        }
        return mGatt.writeCharacteristic(characteristic);
    }

    synchronized boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        logger.debug("readCharacteristic is called");
        if (characteristic == null || isNull()) {
            return false;
        }
        return mGatt.readCharacteristic(characteristic);
    }
}
