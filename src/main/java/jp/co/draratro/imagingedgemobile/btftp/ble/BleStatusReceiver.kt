package jp.co.draratro.imagingedgemobile.btftp.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.co.draratro.imagingedgemobile.btftp.logger

/**
 * Tells the callback when Bluetooth is turned on or off (ACTION_STATE_CHANGED, registered by
 * BTFTPRepository.registerBleStatusReceiver). The passing states TURNING_ON and TURNING_OFF are
 * not reported.
 */
class BleStatusReceiver(private val callback: BleControllerCallback.BleStatusChangeCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> callback.onBleTurnOn()
            BluetoothAdapter.STATE_OFF -> callback.onBleTurnOff()
            else -> logger.debug("Bluetooth state changing: ${intent.extras}")
        }
    }
}
