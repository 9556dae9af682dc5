/*
 * Adapts the platform scan callback to BleWrapperCallback.ScanCallback. Each single scan result
 * becomes a BleDevice built from the device and its raw advertisement bytes, and platform error
 * codes become BleError values. BleWrapper creates a fresh instance for each startScan and passes
 * that same object to stopScan.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BleWrapperScanCallbackImpl extends ScanCallback {

    private static final Logger logger = LoggerFactory.getLogger(BleWrapperScanCallbackImpl.class);
    /*** Instance Fields ***/
    private final BleWrapperCallback.ScanCallback mWrapperScanCallback;


    /**
     * @param wrapperScanCallback   デバイスを発見したときの通知先
     */
    BleWrapperScanCallbackImpl(final BleWrapperCallback.ScanCallback wrapperScanCallback) {
        mWrapperScanCallback = wrapperScanCallback;
    }

    /*** Overridden Methods [Callback of ScanCallback] ***/
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (mWrapperScanCallback == null) {
            logger.warn("mWrapperScanCallback is null");
            return;
        }

        BluetoothDevice device = result.getDevice();
        logger.debug("Scan Result device  name , address: "+device.toString());
        // The raw advertisement bytes travel with the device so the receiver can parse them.
        BleDevice bleDevice = new BleDevice(device, result.getScanRecord().getBytes());
        mWrapperScanCallback.onDeviceDetected(bleDevice);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batch results are only logged and never forwarded to the listener.
        for (ScanResult result : results) {
            logger.debug("ScanResult - Results"+ result.toString());
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        logger.debug("Scan Failed Error Code: " + errorCode);
        if (mWrapperScanCallback == null) {
            logger.warn("mWrapperScanCallback is null");
            return;
        }
        // Scan already started maps to IS_SCANNING, feature unsupported maps to
        // DEVICE_NOT_SUPPORT, and any other code maps to OTHER.
        switch (errorCode) {
            case SCAN_FAILED_ALREADY_STARTED:
                mWrapperScanCallback.onError(BleError.IS_SCANNING);
                break;
            case SCAN_FAILED_FEATURE_UNSUPPORTED:
                mWrapperScanCallback.onError(BleError.DEVICE_NOT_SUPPORT);
                break;
            default:
                mWrapperScanCallback.onError(BleError.OTHER);
                break;
        }
    }
}
