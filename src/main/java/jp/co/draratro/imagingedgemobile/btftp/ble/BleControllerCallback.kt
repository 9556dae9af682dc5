/*
 * Groups three listener interfaces: scan results or scan errors, the pairing and connecting stages
 * of a connection, and Bluetooth being switched on or off.
 */
package jp.co.draratro.imagingedgemobile.btftp.ble

import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleDevice
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleError

class BleControllerCallback {
    interface ScanCallback {
        fun onDeviceDetected(device: BleDevice)
        fun onError(error: BleError)
    }

    interface ConnectCallback {
        fun startPairing()
        fun startConnecting()
    }

    interface BleStatusChangeCallback {
        fun onBleTurnOn()
        fun onBleTurnOff()
    }
}
