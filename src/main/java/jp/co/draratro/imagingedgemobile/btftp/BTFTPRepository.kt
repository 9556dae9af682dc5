/*
 * Drives a camera over Bluetooth LE for the FTP settings feature: it scans for suitable cameras,
 * connects and negotiates an MTU, reads single setting characteristics and writes a whole
 * CameraFtpSetting as one session. Asynchronous BleWrapper callbacks are bridged into suspend
 * functions by storing each call's continuation in a field and resuming it at most once, guarded
 * by isActive. A write session enables notifications on the result characteristic, then runs a
 * start signal, one write per writable setting and a terminate signal on a private HandlerThread,
 * each step blocking until the write callback releases it. The camera's result notification, a
 * timeout or a failure ends the session and resumes the caller. initBleWrapper must run before any
 * other method that touches bleWrapper.
 */
package jp.co.draratro.imagingedgemobile.btftp

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import androidx.preference.PreferenceManager
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.draratro.imagingedgemobile.btftp.ble.BleControllerCallback
import jp.co.draratro.imagingedgemobile.btftp.ble.BleStatusReceiver
import jp.co.draratro.imagingedgemobile.btftp.ble.BleWriteResultParam
import jp.co.draratro.imagingedgemobile.btftp.ble.BleWriteSettingUtil
import jp.co.draratro.imagingedgemobile.btftp.common.KeystoreManager
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget
import jp.co.draratro.imagingedgemobile.btftp.ftp.CameraFtpSetting
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleDevice
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleError
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleUUID
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleWrapper
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleWrapperCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class BTFTPRepository(private val context: Context) {

    ///////////////////////////////////////////////////////////////////
    ///region 定数/変数
    ///////////////////////////////////////////////////////////////////

    private lateinit var bleWrapper: BleWrapper
    /**
     * Non-null exactly while a receiver is registered with the context; registerBleStatusReceiver
     * uses this to avoid registering twice.
     */
    private var bleStatusReceiver: BleStatusReceiver? = null
    /**
     * Coroutine that restarts the scan every SCAN_CAMERA_TIMER_PERIOD; stopScanCamera cancels it.
     */
    private var scanJob: Job? = null
    /**
     * The three continuations below hold the caller of the running connect, readSetting or
     * writeSetting. Each new call overwrites its field, so only one operation of each kind is
     * tracked at a time, and since they are lateinit, the cancel methods throw
     * UninitializedPropertyAccessException if called before the matching operation has started
     * once.
     */
    private lateinit var connectContinuation: CancellableContinuation<Boolean>
    private lateinit var readContinuation: CancellableContinuation<ByteArray>
    private lateinit var writeContinuation: CancellableContinuation<Boolean>
    /**
     * Monitor shared by waitWriting on the write handler thread and wrapperWriteCallback on the
     * BLE callback thread; isWriteComplete is only read and changed while holding it.
     */
    private val WAITING_WRITE_COMPLETE_OBJECT = Object()
    /**
     * Set by the write callback and cleared by waitWriting after it wakes, so each write step
     * waits for its own completion. If the callback arrives before the step starts waiting, the
     * flag is already true and the step does not block.
     */
    private var isWriteComplete = false
    /**
     * Interval in milliseconds between scan restarts in scanCamera.
     */
    private val SCAN_CAMERA_TIMER_PERIOD = 5000L

    //MTUサイズ　前回値が未保存の場合は291、前回値が292以外の場合は292、292の場合は293を設定する
    internal val FIRST_MTU_SIZE = 291
    internal val MTU_SIZE_ARRAY = intArrayOf(292, 293)
    /**
     * Limit for a whole write session, measured from writeSettingsProcess until the result
     * notification, not per characteristic.
     */
    private val WRITE_TIMEOUT_MS = 30 * 1000L

    /**
     * Handler and thread created by handlerThreadStart and torn down by stopWriteHandlerThread;
     * all write steps and the timeout run serially on this one looper, in posting order.
     */
    private var writeSettingHandler: Handler? = null
    private var writeSettingHandlerThread: HandlerThread? = null
    /**
     * Offsets and codes for the result notification: byte 0 must equal
     * CHARACTERISTIC_VALUE_LENGTH, byte 4 holds the result state, and on a parameter error bytes 5
     * to 8 hold a flag word.
     */
    private val CHARACTERISTIC_VALUE_LENGTH = 0x08
    private val CHARACTERISTIC_VALUE_LENGTH_POSITION = 0x00
    private val CHARACTERISTIC_VALUE_DATA1_POSITION = 0x04
    /**
     * Result states read from byte 4 by checkDICAMResult; any other value is treated as a
     * disconnect error.
     */
    private val RESULT_STATE_SUCCESS = 0x00
    private val RESULT_STATE_CAMERA_ERROR = 0x01
    private val RESULT_STATE_PARAMETER_ERROR = 0x02
    private val RESULT_PARAMETER_POSITION = 0x05
    private val RESULT_PARAMETER_LENGTH = 0x04
    /**
     * Set by cancelWrite and read from BLE callback threads; once set, notify results and write
     * failures no longer resume writeContinuation. Reset at the start of each writeSetting.
     */
    private val writeCancelFlag = AtomicBoolean(false)

    ///endregion 定数/変数

    ///////////////////////////////////////////////////////////////////
    ///region セットアップ
    ///////////////////////////////////////////////////////////////////
    fun initBleWrapper() {
        // Creates a new BleWrapper with a null first argument; calling it again drops the
        // reference to the previous instance without finishing it, unlike cancelPairing.
        bleWrapper = BleWrapper(null, context)
    }

    ///endregion セットアップ

    ///////////////////////////////////////////////////////////////////
    ///region BLEイベントレシーバ登録
    ///////////////////////////////////////////////////////////////////
    fun isBleAvailable() = bleWrapper.isBleAvailable()

    /**
     * Listens for BluetoothAdapter.ACTION_STATE_CHANGED and forwards it to callback through
     * BleStatusReceiver. A second call while one is registered returns without registering
     * anything or replacing the callback.
     */
    fun registerBleStatusReceiver(callback: BleControllerCallback.BleStatusChangeCallback) {
        if (bleStatusReceiver != null) {
            return
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        bleStatusReceiver = BleStatusReceiver(callback)
        context.registerReceiver(bleStatusReceiver, filter)
    }

    /**
     * Unregisters only when a receiver exists, then clears the field so registerBleStatusReceiver
     * can register again.
     */
    fun unregisterBleStatusReceiver() {
        bleStatusReceiver?.let { context.unregisterReceiver(it) }
        bleStatusReceiver = null
    }

    ///endregion BLEイベントレシーバ登録

    ///////////////////////////////////////////////////////////////////
    ///region ペアリング（BLE接続）
    ///////////////////////////////////////////////////////////////////
    fun scanCamera(callback: BleControllerCallback.ScanCallback) {
        // Runs until the job is cancelled: each pass stops any running scan, starts a new one and
        // waits SCAN_CAMERA_TIMER_PERIOD, so with 5000 ms the scan restarts about every five
        // seconds.
        scanJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                bleWrapper.stopScan()
                bleWrapper.startScan(object : BleWrapperCallback.ScanCallback {
                    override fun onDeviceDetected(device: BleDevice) {
                        logger.info("[device = ${device.deviceName}]" + "[MAC = ${device.address}]" + "[SettingSupport = ${device.isSettingSupport}]" + "[SettingEnable = ${device.isSettingEnable}]" + "[PairingSupport = ${device.isPairingSupport}]" + "[PairingEnable = ${device.isPairingEnable}]")
                        // Only cameras that support settings, have settings enabled and support
                        // pairing reach the caller; isPairingEnable is logged but not checked.
                        // Scan errors are passed through unfiltered.
                        if (device.isSettingSupport && device.isSettingEnable && device.isPairingSupport) {
                            callback.onDeviceDetected(device)
                        }
                    }

                    override fun onScanStart() {}
                    override fun onScanEnd() {}

                    override fun onError(error: BleError) {
                        callback.onError(error)
                    }
                })
                // delay is where cancellation of scanJob takes effect.
                delay(SCAN_CAMERA_TIMER_PERIOD)
            }
        }
    }

    /**
     * Cancelling the job stops the restart loop, but it does not reach the scan BleWrapper already
     * started, so stopScan ends that directly.
     */
    fun stopScanCamera() {
        scanJob?.cancel()
        bleWrapper.stopScan()
    }

    /**
     * Suspends until the link is up and the MTU has been set, returning true; any failure along
     * the way resumes with a BTFTPException carrying the BleError, so the function never returns
     * false.
     */
    suspend fun connect(device: BleDevice, callback: BleControllerCallback.ConnectCallback): Boolean {
        return suspendCancellableCoroutine { continuation ->
            connectContinuation = continuation
            // A false return means the connection attempt could not be started, and the caller
            // fails at once with CONNECTION_FAILED.
            if (!bleWrapper.connect(device, object : BleWrapperCallback.ConnectCallback {
                    override fun onStartPairing() = callback.startPairing()
                    override fun onStartConnecting() = callback.startConnecting()

                    override fun onConnected(device: BleDevice) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                        // The last MTU that succeeded is saved per device, keyed by its address,
                        // in default shared preferences; -1 means none is saved.
                        val lastMtuSize = prefs.getInt(device.address, -1)
                        // Alternates on each connection: nothing saved gives 291, saved 291 or 293
                        // gives 292, saved 292 gives 293. So after a first connect at 291 the next
                        // uses 292, then 293, then 292 again.
                        val newMtuSize = when {
                            lastMtuSize == -1 -> {
                                FIRST_MTU_SIZE
                            }
                            lastMtuSize != MTU_SIZE_ARRAY[0] -> {
                                MTU_SIZE_ARRAY[0]
                            }
                            else -> {
                                MTU_SIZE_ARRAY[1]
                            }
                        }
                        if (!bleWrapper.setMtuSize(newMtuSize, object : BleWrapperCallback.MtuCallback {
                                override fun onMtuChangeSuccess() {
                                    // Stored only on success, so a failed MTU change keeps the
                                    // previous value and the next connect chooses from it again.
                                    prefs.edit().putInt(device.address, newMtuSize).apply()
                                    // isActive guards against resuming twice, for example after
                                    // cancelPairing or cancelConnect has cancelled the
                                    // continuation, or when a later callback follows an earlier
                                    // failure.
                                    if (connectContinuation.isActive)
                                        connectContinuation.resumeWith(Result.success(true))
                                }

                                override fun onMtuChangeFailed(error: BleError) {
                                    if (connectContinuation.isActive)
                                        connectContinuation.resumeWith(Result.failure(BTFTPException(error)))
                                }
                            })) {
                            // setMtuSize could not be started; fail with CONNECTION_FAILED.
                            if (continuation.isActive)
                                connectContinuation.resumeWith(Result.failure(BTFTPException(BleError.CONNECTION_FAILED)))
                        }
                    }

                    override fun onError(error: BleError) {
                        if (connectContinuation.isActive)
                            connectContinuation.resumeWith(Result.failure(BTFTPException(error)))
                    }
                }, context, true)) {
                if (connectContinuation.isActive)
                    connectContinuation.resumeWith(Result.failure(BTFTPException(BleError.CONNECTION_FAILED)))
            }
        }
    }

    /**
     * Cancels the waiting connect, then finishes the wrapper and replaces it with a fresh one, so
     * later calls go to a new BleWrapper rather than the finished one.
     */
    fun cancelPairing() {
        connectContinuation.cancel()
        bleWrapper.finish()
        bleWrapper = BleWrapper(null, context)
    }

    /**
     * Unlike cancelPairing, keeps the same wrapper and only forces its link down.
     */
    fun cancelConnect() {
        connectContinuation.cancel()
        bleWrapper.forceDisconnect()
    }

    fun isCameraConnected(): Boolean = bleWrapper.isCameraConnected()
    fun disconnect() = bleWrapper.disconnect()

    /**
     * Removing all callbacks and messages with a null token also drops the pending timeout and any
     * queued write steps. quit discards pending messages and stops the looper once the running
     * step returns; a step blocked in waitWriting stays blocked until the write callback releases
     * it. The fields are cleared so handlerThreadStart builds a fresh thread for the next session.
     */
    private fun stopWriteHandlerThread() {
        writeSettingHandler?.removeCallbacksAndMessages(null)
        writeSettingHandler = null
        writeSettingHandlerThread?.quit()
        writeSettingHandlerThread = null
    }

    ///endregion ペアリング（BLE接続）

    ///////////////////////////////////////////////////////////////////
    ///region カメラから設定値の取得
    ///////////////////////////////////////////////////////////////////
    fun getCharacteristics(): List<BluetoothGattCharacteristic> = bleWrapper.getCharacteristics(UUID.fromString(BleUUID.FTP_SETTINGS_SERVICE.uuid)) ?: emptyList()

    /**
     * Reads one characteristic of the FTP settings service and returns its raw bytes; a failed
     * read, or a read that could not be started, throws BTFTPException, with READ_FAILED in the
     * latter case.
     */
    suspend fun readSetting(characteristic: UUID): ByteArray {
        return suspendCancellableCoroutine { continuation ->
            readContinuation = continuation
            if (!bleWrapper.read(BleUUID.FTP_SETTINGS_SERVICE.uuid, characteristic.toString(), object : BleWrapperCallback.ReadCallback {
                    override fun onReadSuccess(result: ByteArray) {
                        if (readContinuation.isActive) readContinuation.resumeWith(Result.success(result))
                    }

                    override fun onReadFailed(error: BleError) {
                        if (readContinuation.isActive) readContinuation.resumeWith(Result.failure(BTFTPException(error)))
                    }
                })) {
                if (readContinuation.isActive) readContinuation.resumeWith(Result.failure(BTFTPException(BleError.READ_FAILED)))
            }
        }
    }

    /**
     * Cancels the pending read and disconnects the link, using the plain disconnect rather than
     * the force disconnect of cancelConnect.
     */
    fun cancelReadSetting() {
        readContinuation.cancel()
        bleWrapper.disconnect()
    }

    ///endregion カメラから設定値の取得

    ///////////////////////////////////////////////////////////////////
    ///region カメラに設定値を記録
    ///////////////////////////////////////////////////////////////////
    //設定項目はNotify通知で書き込みの成否を確認する。カメラ側の設定が変わったらNotify通知するものでBLEの書き込みとは無関係
    suspend fun writeSetting(serverNum: Int, cameraFtpSetting: CameraFtpSetting): Boolean {
        // Suspends until the camera reports the result of the whole session: true for a success
        // state, otherwise BTFTPException. The cancel flag is cleared before the process starts so
        // a cancel from an earlier session does not suppress this one's results.
        return suspendCancellableCoroutine { continuation ->
            writeContinuation = continuation
            writeCancelFlag.set(false)
            writeSettingsProcess(serverNum, cameraFtpSetting)
        }
    }

    /**
     * Drops every queued write step and the timeout, then queues only the terminate signal so the
     * camera closes the session. Setting the flag makes later notify results and write failures
     * return without resuming writeContinuation; this method never resumes it itself,
     * terminateWrite does. If no handler exists, only the flag is set.
     */
    fun cancelWrite() {
        writeSettingHandler?.let { handler ->
            handler.removeCallbacksAndMessages(null)
            handler.post(WriteTerminateSignalRunnable())
        }
        writeCancelFlag.set(true)
    }

    /**
     * Ends a session from outside: disconnects, then fails a still-waiting writeSetting with
     * OTHER.
     */
    fun terminateWrite() {
        disconnect()
        if (writeContinuation.isActive) {
            writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.OTHER)))
        }
    }

    /**
     * Order matters: the thread must exist before setWriteTimeout posts to its handler, and the
     * write steps are queued only from onNotifySuccess, after the notification is enabled, so the
     * result notification that follows the terminate signal can be received.
     */
    private fun writeSettingsProcess(serverNum: Int, cameraFtpSetting: CameraFtpSetting) {
        handlerThreadStart()

        setWriteTimeout()

        val wrapperNotifyCallback = object : BleWrapperCallback.NotifyCallback {
            override fun onNotifyFailed(error: BleError) {
                stopWriteHandlerThread()
                if (writeContinuation.isActive) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(error)))
                }
            }

            // Every notification ends the session here: stopping the thread first cancels the
            // timeout and discards queued steps, before the value is checked.
            override fun onNotifyResult(charaUuid: String, charaValue: ByteArray) {
                //書き込みタイムアウトをキャンセル
                stopWriteHandlerThread()

                if (!writeContinuation.isActive) {
                    return
                }

                // A notification from any other characteristic is treated as a disconnect error.
                if (charaUuid != BleUUID.FTP_SETTINGS_CHARA_RESULT.uuid) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
                    return
                }

                // Byte 0 must be 8; an empty value throws ArrayIndexOutOfBoundsException here.
                if (charaValue[CHARACTERISTIC_VALUE_LENGTH_POSITION].toInt() != CHARACTERISTIC_VALUE_LENGTH) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
                    return
                }

                // After cancelWrite the result is ignored, leaving the continuation for
                // terminateWrite to resume.
                if (writeCancelFlag.get()) {
                    return
                }

                checkDICAMResult(charaValue)
            }

            // Notifications are active; queue the full write sequence unless a cancel has already
            // arrived.
            override fun onNotifySuccess() {
                if (writeCancelFlag.get()) return
                postWriteSettingRunnable(serverNum, cameraFtpSetting)
            }
        }

        // Enabling the notification could not be started; tear down the thread and fail at once.
        if (!bleWrapper.setNotify(BleUUID.FTP_SETTINGS_SERVICE.uuid, BleUUID.FTP_SETTINGS_CHARA_RESULT.uuid, wrapperNotifyCallback)) {
            stopWriteHandlerThread()
            if (writeContinuation.isActive) {
                writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
            }
        }
    }

    /**
     * Creates the thread only when none exists, so a second call within the same session reuses
     * it.
     */
    private fun handlerThreadStart() {
        if (writeSettingHandlerThread == null) {
            writeSettingHandlerThread = HandlerThread("WriteSettingToCamera")
            writeSettingHandlerThread?.run {
                start()
                writeSettingHandler = Handler(looper)
            }
        }
    }

    /**
     * Fails the session with WRITE_TIMEOUT unless stopWriteHandlerThread removes this callback
     * first.
     */
    private fun setWriteTimeout() {
        writeSettingHandler?.postDelayed({
            stopWriteHandlerThread()
            if (writeContinuation.isActive) {
                writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_TIMEOUT)))
            }
        }, WRITE_TIMEOUT_MS)
    }

    /**
     * Maps the state byte at offset 4: 0 gives true, 1 a camera error, 2 a parameter error or
     * OTHER depending on the flag word, and any other value a disconnect error. For example, a
     * value whose byte 4 is 0x02 and whose flag word matches no BleWriteResultParam ends as OTHER.
     */
    private fun checkDICAMResult(data: ByteArray) {
        val result = data[CHARACTERISTIC_VALUE_DATA1_POSITION].toInt()
        when (result) {
            RESULT_STATE_SUCCESS -> {
                writeContinuation.resumeWith(Result.success(true))
            }
            RESULT_STATE_CAMERA_ERROR -> {
                writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_CAMERA_ERROR)))
            }
            RESULT_STATE_PARAMETER_ERROR -> {
                val paramError = checkParamError(data)
                if (paramError) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_PARAMETER_ERROR)))
                } else {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.OTHER)))
                }
            }
            else -> {
                writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
            }
        }
    }

    /**
     * Returns true as soon as any BleWriteResultParam recognises its flag in the word, and false
     * when none does.
     */
    private fun checkParamError(data: ByteArray): Boolean {
        // ByteBuffer reads big-endian by default, so bytes 5, 6, 7 and 8 form the int with byte 5
        // most significant. wrap throws IndexOutOfBoundsException when data is shorter than nine
        // bytes.
        val flags = ByteBuffer.wrap(data, RESULT_PARAMETER_POSITION, RESULT_PARAMETER_LENGTH).int
        BleWriteResultParam.values().forEach { param ->
            if (param.checkFlag(flags)) {
                return true
            }
        }
        return false
    }

    /**
     * Handler runs messages in posting order, so the start signal goes first, then each writable
     * setting in the order below, and the terminate signal last. Settings that isWritable rejects
     * are skipped; for those it accepts, the !! on the matching field throws NullPointerException
     * if that field is null.
     */
    private fun postWriteSettingRunnable(serverNum: Int, cameraFtpSetting: CameraFtpSetting) {
        //開始通知
        writeSettingHandler?.post(WriteStartSignalRunnable(serverNum))

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_NAME.uuid))) {
            logger.debug("postWriteSettingRunnable() name = ${cameraFtpSetting.name}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_NAME.uuid, cameraFtpSetting.name!!))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_HOST.uuid))) {
            logger.debug("postWriteSettingRunnable() address = ${cameraFtpSetting.address}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_HOST.uuid, cameraFtpSetting.address!!))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_SECURE.uuid))) {
            logger.debug("postWriteSettingRunnable() protocolEnable = ${cameraFtpSetting.protocolEnable}")
            // Booleans are sent as 1 or 0.
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_SECURE.uuid, if (cameraFtpSetting.protocolEnable) 1 else 0))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_CERT.uuid))) {
            logger.debug("postWriteSettingRunnable() serverConnectEnable = ${cameraFtpSetting.serverConnectEnable}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_CERT.uuid, if (cameraFtpSetting.serverConnectEnable) 1 else 0))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_PORT.uuid))) {
            logger.debug("postWriteSettingRunnable() port = ${cameraFtpSetting.port}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_PORT.uuid, cameraFtpSetting.port!!))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_FOLDER.uuid))) {
            logger.debug("postWriteSettingRunnable() path = ${cameraFtpSetting.path}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_FOLDER.uuid, cameraFtpSetting.path!!))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_LEVEL.uuid))) {
            logger.debug("postWriteSettingRunnable() directoryHierarchy = ${cameraFtpSetting.directory!!.ordinal}")
            // Enum fields are sent by ordinal, so reordering the enum constants changes what the
            // camera receives.
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_LEVEL.uuid, cameraFtpSetting.directory!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_SAME_NAME.uuid))) {
            logger.debug("postWriteSettingRunnable() sameFileName = ${cameraFtpSetting.sameFile!!.ordinal}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_SAME_NAME.uuid, cameraFtpSetting.sameFile!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_USER.uuid))) {
            logger.debug("postWriteSettingRunnable() user = ${KeystoreManager.decryptString(cameraFtpSetting.user)}")
            // User and password are stored encrypted and are decrypted through KeystoreManager
            // just before encoding.
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_USER.uuid, KeystoreManager.decryptString(cameraFtpSetting.user)))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_PWD.uuid))) {
            logger.debug("postWriteSettingRunnable() password = ****")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_PWD.uuid, KeystoreManager.decryptString(cameraFtpSetting.password)))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER.uuid))) {
            logger.debug("postWriteSettingRunnable() autoTransfer = ${cameraFtpSetting.autoTransfer!!.ordinal}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER.uuid, cameraFtpSetting.autoTransfer!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_TRANSFER_FORMAT.uuid))) {
            logger.debug("postWriteSettingRunnable() transferFormat = ${cameraFtpSetting.transferFormat!!.ordinal}")
            // Some characteristics take two values, with 0x00 placed before the setting.
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_TRANSFER_FORMAT.uuid, 0x00, cameraFtpSetting.transferFormat!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_TRANSFER_SIZE.uuid))) {
            logger.debug("postWriteSettingRunnable() transferSize = ${cameraFtpSetting.transferSize!!.ordinal}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_TRANSFER_SIZE.uuid, cameraFtpSetting.transferSize!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_PROXY_SETTING.uuid))) {
            logger.debug("postWriteSettingRunnable() proxySetting = ${cameraFtpSetting.proxySetting!!.ordinal}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_PROXY_SETTING.uuid, 0x00, cameraFtpSetting.proxySetting!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_FTP_POWER_SAVE.uuid))) {
            logger.debug("postWriteSettingRunnable() ftpPowerSave = ${cameraFtpSetting.ftpPowerSave!!.ordinal}")
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_FTP_POWER_SAVE.uuid, cameraFtpSetting.ftpPowerSave!!.ordinal))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_SERVER_NUMBER.uuid))) {
            logger.debug("postWriteSettingRunnable() serverNum  = $serverNum")
            // The server number comes from the writeSetting argument, not from cameraFtpSetting.
            writeSettingHandler?.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_SERVER_NUMBER.uuid, 0x00, serverNum))
        }

        if (cameraFtpSetting.isWritable(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET.uuid))) {
            logger.debug("postWriteSettingRunnable() autoTransferTarget = ${cameraFtpSetting.autoTransferTarget!!.ordinal}")
            // Each target maps to three values: STILL_IMAGE 0,0,0, MOVIE_ALL 1,0,0, MOVIE_SHOT
            // 1,0,1, STILL_IMAGE_AND_MOVIE_ALL 2,0,0, STILL_IMAGE_AND_MOVIE_SHOT 2,0,1. Any other
            // value queues nothing for this characteristic.
            when (cameraFtpSetting.autoTransferTarget) {
                AutoTransferTarget.STILL_IMAGE -> {
                    writeSettingHandler!!.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET.uuid, 0x00, 0x00, 0x00))
                }
                AutoTransferTarget.MOVIE_ALL -> {
                    writeSettingHandler!!.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET.uuid, 0x01, 0x00, 0x00))
                }
                AutoTransferTarget.MOVIE_SHOT -> {
                    writeSettingHandler!!.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET.uuid, 0x01, 0x00, 0x01))
                }
                AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL -> {
                    writeSettingHandler!!.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET.uuid, 0x02, 0x00, 0x00))
                }
                AutoTransferTarget.STILL_IMAGE_AND_MOVIE_SHOT -> {
                    writeSettingHandler!!.post(WriteSettingRunnable(BleUUID.FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET.uuid, 0x02, 0x00, 0x01))
                }
                else -> {}
            }
        }

        //終了通知
        writeSettingHandler?.post(WriteTerminateSignalRunnable())
    }

    /**
     * One characteristic write in the session; the constructors encode the values through
     * BleWriteSettingUtil up front, so a null result throws NullPointerException when the step is
     * created, not when it runs.
     */
    inner class WriteSettingRunnable : Runnable {
        lateinit var uuid: String
        lateinit var writeData: ByteArray

        constructor(uuid: String, data: Int) {
            this.uuid = uuid
            this.writeData = BleWriteSettingUtil.getWriteData(data)!!
        }

        constructor(uuid: String, data0: Int, data1: Int) {
            this.uuid = uuid
            this.writeData = BleWriteSettingUtil.getWriteData(data0, data1)!!
        }

        constructor(uuid: String, data0: Int, data1: Int, data2: Int) {
            this.uuid = uuid
            this.writeData = BleWriteSettingUtil.getWriteData(data0, data1, data2)!!
        }

        constructor(uuid: String, data: String) {
            this.uuid = uuid
            this.writeData = BleWriteSettingUtil.getWriteData(data)!!
        }

        /**
         * Starts the write and blocks this handler thread until wrapperWriteCallback reports
         * completion, so the next queued step cannot start before the previous write has finished.
         * If the write cannot be started, the thread is stopped, discarding later steps, and the
         * session fails.
         */
        override fun run() {
            if (bleWrapper.write(BleUUID.FTP_SETTINGS_SERVICE.uuid, uuid, writeData, wrapperWriteCallback)) {
                waitWriting()
            } else {
                stopWriteHandlerThread()
                if (writeContinuation.isActive) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
                }
            }
        }
    }

    /**
     * First step of a session: writes the start marker for serverNum to the operation
     * characteristic, with the same blocking and failure handling as WriteSettingRunnable.
     */
    inner class WriteStartSignalRunnable(private val serverNum: Int) : Runnable {
        override fun run() {
            if (bleWrapper.write(BleUUID.FTP_SETTINGS_SERVICE.uuid, BleUUID.FTP_SETTINGS_CHARA_OPERATION.uuid, BleWriteSettingUtil.createWriteStartByte(serverNum), wrapperWriteCallback)) {
                waitWriting()
            } else {
                stopWriteHandlerThread()
                if (writeContinuation.isActive) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
                }
            }
        }
    }

    /**
     * Last step, also posted alone by cancelWrite: writes the end marker to the operation
     * characteristic; the session's outcome is then read from the result notification handled in
     * writeSettingsProcess.
     */
    inner class WriteTerminateSignalRunnable : Runnable {
        override fun run() {
            if (bleWrapper.write(BleUUID.FTP_SETTINGS_SERVICE.uuid, BleUUID.FTP_SETTINGS_CHARA_OPERATION.uuid, BleWriteSettingUtil.createWriteEndByte(), wrapperWriteCallback)) {
                waitWriting()
            } else {
                stopWriteHandlerThread()
                if (writeContinuation.isActive) {
                    writeContinuation.resumeWith(Result.failure(BTFTPException(BleError.WRITE_FAILED_WITH_DISCONNECT_ERROR)))
                }
            }
        }
    }

    /**
     * Blocks the calling handler thread on the shared monitor until a write callback sets
     * isWriteComplete, then clears the flag for the next step.
     */
    private fun waitWriting() {
        try {
            synchronized(WAITING_WRITE_COMPLETE_OBJECT) {
                // Looping on the flag covers spurious wakeups and the case where the callback has
                // already run, in which case no wait happens.
                while (!isWriteComplete)
                    WAITING_WRITE_COMPLETE_OBJECT.wait()
                //フラグを元に戻す
                isWriteComplete = false
            }
        } catch (throwable: Throwable) {
            throw throwable
        }
    }

    //カメラ側へのBLE書き込みが完了した際にスレッドの待機状態を解除するWriteCallback
    private val wrapperWriteCallback = object : BleWrapperCallback.WriteCallback {
        // Releases the waiting step so the handler thread is not left blocked; the thread has just
        // been told to quit, so no further steps run.
        override fun onWriteFailed(error: BleError) {
            logger.debug("wrapperWriteCallback onWriteFailed error: $error")
            stopWriteHandlerThread()

            synchronized(WAITING_WRITE_COMPLETE_OBJECT) {
                isWriteComplete = true
                WAITING_WRITE_COMPLETE_OBJECT.notifyAll()
            }

            // A failure during a cancel is not reported; terminateWrite resumes the caller
            // instead.
            if (writeCancelFlag.get()) {
                return
            }

            if (writeContinuation.isActive) {
                writeContinuation.resumeWith(Result.failure(BTFTPException(error)))
            }
        }

        // Success only releases the waiting step; the session result comes from the notification,
        // not from here.
        override fun onWriteSuccess(characteristicUuid: String) {
            logger.debug("wrapperWriteCallback onWriteSuccess charaUUID: $characteristicUuid")
            //フラグを立ててスレッドの待機状態を解除
            synchronized(WAITING_WRITE_COMPLETE_OBJECT) {
                isWriteComplete = true
                WAITING_WRITE_COMPLETE_OBJECT.notifyAll()
            }
        }
    }
    ///endregion カメラに設定値を記録
}
