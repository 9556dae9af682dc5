/*
 * Holds the state for configuring a camera's FTP transfer settings over Bluetooth LE and drives
 * btftpRepository through scan, connect, read and write. scanCamera feeds detected devices into
 * cameraList. connect links to a device, then reads the server titles and each writable range
 * characteristic into cameraFtpSetting and the selection LiveData, posting connectStatus from
 * PAIRING or CONNECTING through READING to COMPLETED, or an error label instead. Screens edit
 * displayName and the auto-transfer selections, and writeSettings copies them into
 * cameraFtpSetting and writes them to the chosen server slot. cameraFtpSetting is assigned only
 * inside connect, so a connect must get that far before writeSettings runs.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.nio.charset.StandardCharsets
import java.util.UUID
import jp.co.draratro.imagingedgemobile.btftp.BTFTPException
import jp.co.draratro.imagingedgemobile.btftp.ble.BleControllerCallback
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransfer
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget
import jp.co.draratro.imagingedgemobile.btftp.ftp.CameraFtpSetting
import jp.co.draratro.imagingedgemobile.btftp.ftp.FtpPowerSave
import jp.co.draratro.imagingedgemobile.btftp.ftp.ProxySetting
import jp.co.draratro.imagingedgemobile.btftp.ftp.TransferFormat
import jp.co.draratro.imagingedgemobile.btftp.ftp.TransferSize
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleDevice
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleError
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleUUID
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.btftpRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpNetworkType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Same text as the initial displayName value.
 */
const val DEFAULT_DISPLAY_NAME = "Vstory"

class BtftpViewModel : ViewModel() {
    enum class ConnectStatus {
        PAIRING,
        CONNECTING,
        READING,
        COMPLETED,
    }

    enum class WriteStatus {
        WRITING,
        COMPLETED,
    }

    /**
     * Guards scanCamera against starting a second scan; only stopScanCamera clears it.
     */
    private var isScanning = false
    /**
     * True only while writeSettings is writing, so enterBackground knows whether to terminate a
     * write.
     */
    private var isWriting = false

    /**
     * Assigned at the start of connect; reading it before any connect throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectDevice: BleDevice
    /**
     * Built inside connect once the link is up, filled by the parse functions and by
     * writeSettings; it also tracks which characteristics may be written.
     */
    lateinit var cameraFtpSetting: CameraFtpSetting
    /**
     * Backing list for cameraList; the same instance is posted every time, so observers see
     * in-place changes.
     */
    private val currentCameraList: ArrayList<BleDevice> = ArrayList()
    /**
     * Kept so the cancel functions can stop an ongoing connect and read.
     */
    var connectJob: Job? = null

    var isSupportAutoTransferTarget: Boolean = false
    /**
     * Written to the camera as the FTP server address, so it must be set before connect.
     */
    var hostName: String = ""

    /**
     * Dialog id matching the latest connectErrorLabel; it is set before the label is posted, so
     * observers of the label can read both.
     */
    var errorDlgId: String = ""

    // -- 設定値
    var serverInfoList: ArrayList<ServerInfo> = ArrayList()
    /**
     * Draft values edited on selector screens, copied from the live values when such a screen is
     * opened.
     */
    var tempDisplayName: String = ""
    var tempAutoTransfer: AutoTransfer = AutoTransfer.ON
    var tempAutoTransferTarget: AutoTransferTarget = AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL

    // -- 画面バインド
    val isShownScanPairedCamera: MutableLiveData<Boolean> = MutableLiveData(true)
    val cameraList: MutableLiveData<ArrayList<BleDevice>> = MutableLiveData(ArrayList())
    val connectErrorLabel: MutableLiveData<Int> = MutableLiveData()
    /**
     * Null means idle or reset; connect and each cancel function clear it before doing their work.
     */
    val connectStatus: MutableLiveData<ConnectStatus?> = MutableLiveData(null)

    // -- 設定値
    val selectedServerInfo: MutableLiveData<ServerInfo?> = MutableLiveData(null)
    var isEntryCheckFinished: Boolean = false
    val displayName: MutableLiveData<String> = MutableLiveData("Vstory")
    val selectedAutoTransfer: MutableLiveData<AutoTransfer> = MutableLiveData(AutoTransfer.ON)
    /**
     * Starts without a value; connect picks one from the writable list when the current one is
     * missing or not offered.
     */
    val selectedAutoTransferTarget: MutableLiveData<AutoTransferTarget> = MutableLiveData()
    val writableAutoTransferTargetList: MutableLiveData<List<AutoTransferTarget>> =
        MutableLiveData(emptyList())

    // -- 書き込み
    val writeStatus: MutableLiveData<WriteStatus?> = MutableLiveData(null)
    val writeError: MutableLiveData<BTFTPException?> = MutableLiveData(null)

    init {
        // Prepares the Bluetooth wrapper once per ViewModel, before any scan or connect call.
        btftpRepository.initBleWrapper()
    }

    fun registerBleStatusReceiver(callback: BleControllerCallback.BleStatusChangeCallback) {
        btftpRepository.registerBleStatusReceiver(callback)
    }

    fun unregisterBleStatusReceiver() {
        btftpRepository.unregisterBleStatusReceiver()
    }

    fun isBleAvailable(): Boolean {
        return btftpRepository.isBleAvailable()
    }

    fun scanCamera(): Job {
        return viewModelScope.launch {
            // スキャン中なら何もしない
            if (isScanning) return@launch

            // Set inside the coroutine on the main dispatcher, so the check above and this
            // assignment cannot interleave with another scanCamera call.
            isScanning = true

            connectErrorLabel.value = null
            // Stops any scan still running in the repository before starting a new one with a
            // fresh callback.
            btftpRepository.stopScanCamera()
            btftpRepository.scanCamera(object : BleControllerCallback.ScanCallback {
                override fun onDeviceDetected(bleDevice: BleDevice) {
                    bleDevice ?: return
                    // When isShownScanPairedCamera is true only devices whose isPairing is true
                    // are kept; when false only those whose isPairing is false.
                    if (isShownScanPairedCamera.value!! && !bleDevice.isPairing) return
                    if (!isShownScanPairedCamera.value!! && bleDevice.isPairing) return
                    // A device already listed is replaced at the same index, so its row keeps its
                    // place while its data refreshes; matching uses BleDevice equality.
                    if (!currentCameraList.contains(bleDevice)) {
                        currentCameraList.add(bleDevice)
                    } else {
                        val index = currentCameraList.indexOf(bleDevice)
                        currentCameraList.removeAt(index)
                        currentCameraList.add(index, bleDevice)
                    }
                    // postValue can be called from any thread, and it posts the shared list object
                    // itself.
                    cameraList.postValue(currentCameraList)
                }

                override fun onError(error: BleError) {
                    logger.error("Failed to scan camera list", error)
                    // エラーダイアログは表示しない
                }
            })
        }
    }

    fun stopScanCamera() {
        btftpRepository.stopScanCamera()
        isScanning = false
    }

    fun resetCameraList() {
        currentCameraList.clear()
        cameraList.postValue(currentCameraList)
    }

    fun connect(device: BleDevice) {
        // Clears the status left from an earlier connect so observers start fresh.
        connectStatus.value = null

        connectJob = viewModelScope.launch {
            connectDevice = device
            try {
                // Suspends until the link is up; the callbacks post PAIRING or CONNECTING as the
                // repository reaches each phase.
                btftpRepository.connect(device, object : BleControllerCallback.ConnectCallback {
                    override fun startPairing() {
                        connectStatus.postValue(ConnectStatus.PAIRING)
                    }

                    override fun startConnecting() {
                        connectStatus.postValue(ConnectStatus.CONNECTING)
                    }
                })
            } catch (e: BTFTPException) {
                logger.error("Failed to connect to camera", e)
                // Each failure kind gets its own dialog id and message: connect timeout, pairing
                // failure or timeout, and everything else.
                when (e.error) {
                    BleError.CONNECT_TIMEOUT -> {
                        errorDlgId = "DLGID_01_43"
                        connectErrorLabel.postValue(R.string.strid_dlg_connect_timeout)
                    }
                    BleError.PAIRING_FAILED, BleError.PAIRING_TIMEOUT -> {
                        errorDlgId = "DLGID_01_50"
                        connectErrorLabel.postValue(R.string.strid_dlg_pairing_failed)
                    }
                    else -> {
                        errorDlgId = "DLGID_01_32"
                        connectErrorLabel.postValue(R.string.strid_dlg_connection_camera_failed)
                    }
                }
                // Ends the job with connectStatus left at its last phase; the error label is the
                // signal to the screen.
                return@launch
            }

            connectStatus.postValue(ConnectStatus.READING)

            // ftpPowerSave is ON only for the Wi-Fi network type; port, user and password come
            // from app preferences.
            cameraFtpSetting = CameraFtpSetting(
                ip = hostName,
                port = appPrefs.ftpPort.toString(),
                user = appPrefs.ftpUsername,
                password = appPrefs.ftpPassword,
                ftpPowerSave = if (appPrefs.ftpNetworkType == FtpNetworkType.WIFI) FtpPowerSave.ON else FtpPowerSave.OFF
            )
            // Results of an earlier connect are cleared before reading, so a camera lacking a
            // characteristic does not inherit old values.
            serverInfoList = ArrayList()
            writableAutoTransferTargetList.value = emptyList()

            // The camera's characteristics decide which settings can be written; the parse
            // functions below remove entries for which the camera offers no supported option.
            val characteristics = btftpRepository.getCharacteristics()
            cameraFtpSetting.setWritableCharacteristics(characteristics)

            try {
                // The title characteristic is read whatever the writable set holds; its entries
                // become serverInfoList, and the first entry is preselected.
                val titleBytes = btftpRepository.readSetting(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_TITLE.uuid))
                if (titleBytes != null) {
                    serverInfoList = parseServerInfo(titleBytes)
                    if (serverInfoList.isNotEmpty()) {
                        // リストの1番目の値を選択する
                        selectedServerInfo.value = serverInfoList.first()
                    }
                }

                // Each range characteristic is read only if the camera exposes it as writable, and
                // its parse function may drop it again.
                val transferFormatBytes = if (cameraFtpSetting.isWritable(
                        UUID.fromString(
                            BleUUID.FTP_SETTINGS_CHARA_RANGE_TRANSFER_FORMAT.uuid
                        )
                    )
                ) {
                    btftpRepository.readSetting(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_RANGE_TRANSFER_FORMAT.uuid))
                } else {
                    null
                }
                if (transferFormatBytes != null) {
                    parseTransferFormat(transferFormatBytes)
                }

                val transferSizeBytes = if (cameraFtpSetting.isWritable(
                        UUID.fromString(
                            BleUUID.FTP_SETTINGS_CHARA_RANGE_TRANSFER_SIZE.uuid
                        )
                    )
                ) {
                    btftpRepository.readSetting(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_RANGE_TRANSFER_SIZE.uuid))
                } else {
                    null
                }
                if (transferSizeBytes != null) {
                    parseTransferSize(transferSizeBytes)
                }

                val proxySettingBytes = if (cameraFtpSetting.isWritable(
                        UUID.fromString(
                            BleUUID.FTP_SETTINGS_CHARA_RANGE_PROXY_SETTING.uuid
                        )
                    )
                ) {
                    btftpRepository.readSetting(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_RANGE_PROXY_SETTING.uuid))
                } else {
                    null
                }
                if (proxySettingBytes != null) {
                    parseProxySetting(proxySettingBytes)
                }

                val autoTransferTargetBytes = if (cameraFtpSetting.isWritable(
                        UUID.fromString(
                            BleUUID.FTP_SETTINGS_CHARA_RANGE_AUTO_TRANSFER_TARGET.uuid
                        )
                    )
                ) {
                    btftpRepository.readSetting(UUID.fromString(BleUUID.FTP_SETTINGS_CHARA_RANGE_AUTO_TRANSFER_TARGET.uuid))
                } else {
                    null
                }
                if (autoTransferTargetBytes != null) {
                    // Bytes 6, 10 and 14 are passed; the parser takes still and movie flags from
                    // byte 6 and movie-all and shot-mark flags from byte 14.
                    writableAutoTransferTargetList.value =
                        parseAutoTransferTarget(
                            autoTransferTargetBytes[6],
                            autoTransferTargetBytes[10],
                            autoTransferTargetBytes[14]
                        )
                    // Because && binds tighter than ||, the selection is kept when the list is
                    // empty or already contains it; otherwise STILL_IMAGE_AND_MOVIE_ALL is
                    // preferred, else the first entry. Example: list [STILL_IMAGE] with no
                    // selection picks STILL_IMAGE; list [STILL_IMAGE, MOVIE_ALL,
                    // STILL_IMAGE_AND_MOVIE_ALL] with MOVIE_ALL selected keeps MOVIE_ALL.
                    if (writableAutoTransferTargetList.value != null &&
                        writableAutoTransferTargetList.value!!.isEmpty() ||
                        (selectedAutoTransferTarget.value != null &&
                                writableAutoTransferTargetList.value!!.contains(selectedAutoTransferTarget.value!!))
                    ) {
                        // 値が存在しない場合やselectedAutoTransferTargetValueが存在する場合は更新しない
                    } else if (writableAutoTransferTargetList.value!!.contains(AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL)) {
                        // Still/Movieが存在したらこれを優先する
                        selectedAutoTransferTarget.value =
                            AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL
                    } else {
                        // リストの1番目の値を選択する
                        selectedAutoTransferTarget.value =
                            writableAutoTransferTargetList.value?.first()
                    }
                }
            } catch (e: BTFTPException) {
                // A failed read ends the job without COMPLETED; the error is signalled through
                // connectErrorLabel and errorDlgId.
                logger.error("Failed to read camera settings", e)
                errorDlgId = "DLGID_01_32"
                connectErrorLabel.postValue(R.string.strid_dlg_connection_camera_failed)
                return@launch
            }

            // Reached only when the connect and every read succeeded.
            connectStatus.postValue(ConnectStatus.COMPLETED)
        }
    }

    /**
     * The three cancel functions differ only in which repository phase they cancel; each clears
     * connectStatus and cancels connectJob, which stops the connect coroutine at its next
     * suspension point.
     */
    fun cancelPairing() {
        connectStatus.value = null
        connectJob?.cancel()
        btftpRepository.cancelPairing()
    }

    fun cancelConnect() {
        connectStatus.value = null
        connectJob?.cancel()
        btftpRepository.cancelConnect()
    }

    fun cancelReadSetting() {
        connectStatus.value = null
        connectJob?.cancel()
        btftpRepository.cancelReadSetting()
    }

    /**
     * Skips the 3 header bytes, decodes the rest as UTF-8 and splits on newline; an entry that is
     * exactly one NUL character is skipped, but indices keep counting. Example: titles A, NUL, C
     * give A at index 0 and C at index 2, so writing to C later targets slot 3.
     */
    @Suppress("ReturnCount")
    private fun parseServerInfo(data: ByteArray): ArrayList<ServerInfo> {
        // 0,1,2....ヘッダ
        // 3～....タイトル
        val size = data.size - 3
        val titles = ByteArray(size)
        System.arraycopy(data, 3, titles, 0, size)

        val serverList: ArrayList<ServerInfo> = ArrayList()

        val serverTitles = String(titles, StandardCharsets.UTF_8).split("\n").toTypedArray()
        for (index in serverTitles.indices) {
            if (serverTitles[index] != "\u0000") {
                serverList.add(ServerInfo(serverTitles[index], index))
            }
        }
        return serverList
    }

    @Suppress("ReturnCount")
    private fun parseTransferFormat(data: ByteArray) {
        // Byte 6 bit 0x02 means JPEG and 0x04 means JPEG_HEIF, with JPEG winning when both are set
        // (0x06 gives JPEG); with neither bit the characteristic is dropped so it is not written.
        val jpeg = (data[6].toInt() and 0b00000010) != 0
        val jpegHeif = (data[6].toInt() and 0b00000100) != 0

        if (jpeg) {
            cameraFtpSetting.transferFormat =
                TransferFormat.JPEG
        } else if (jpegHeif) {
            cameraFtpSetting.transferFormat =
                TransferFormat.JPEG_HEIF
        } else {
            // 設定項目に入れない
            cameraFtpSetting.removeWritableCharacteristic(
                UUID.fromString(
                    BleUUID.FTP_SETTINGS_CHARA_RANGE_TRANSFER_FORMAT.uuid
                )
            )
        }
    }

    private fun parseTransferSize(data: ByteArray) {
        // Byte 6 bit 0x01 selects SMALL; without it the characteristic is dropped from the
        // writable set.
        val small = (data[6].toInt() and 0b00000001) != 0
        if (small) {
            cameraFtpSetting.transferSize =
                TransferSize.SMALL
        } else {
            // 設定項目に入れない
            cameraFtpSetting.removeWritableCharacteristic(
                UUID.fromString(
                    BleUUID.FTP_SETTINGS_CHARA_RANGE_TRANSFER_SIZE.uuid
                )
            )
        }
    }

    private fun parseProxySetting(data: ByteArray) {
        // Byte 6 bit 0x01 selects PROXY; without it the characteristic is dropped from the
        // writable set.
        val on = (data[6].toInt() and 0b00000001) != 0
        if (on) {
            cameraFtpSetting.proxySetting =
                ProxySetting.PROXY
        } else {
            // 設定項目に入れない
            cameraFtpSetting.removeWritableCharacteristic(
                UUID.fromString(
                    BleUUID.FTP_SETTINGS_CHARA_RANGE_PROXY_SETTING.uuid
                )
            )
        }
    }

    /**
     * Builds the offered targets in a fixed order: STILL_IMAGE, MOVIE_ALL, MOVIE_SHOT, then the
     * combined ones. Byte 6 bits are 0x01 still, 0x02 movie and 0x04 both; byte 14 bits are 0x01
     * movie all and 0x02 shot mark. Example: byte 6 = 0x04 and byte 14 = 0x01 give [STILL_IMAGE,
     * MOVIE_ALL, STILL_IMAGE_AND_MOVIE_ALL]. Movie entries need a byte 14 bit, so a movie flag
     * alone adds nothing.
     */
    @Suppress("ReturnCount")
    private fun parseAutoTransferTarget(
        data: Byte,
        data4: Byte,
        data8: Byte,
    ): ArrayList<AutoTransferTarget> {
        // Byte6 Still/Movie
        val still = (data.toInt() and 0b00000001) != 0
        val movie = (data.toInt() and 0b00000010) != 0
        val stillAndMovie = (data.toInt() and 0b00000100) != 0

        // Byte14 Movie (ALL/ShotMark)
        val movieAll = (data8.toInt() and 0b00000001) != 0
        val movieShotMark = (data8.toInt() and 0b00000010) != 0

        val autoTransferTargetList: ArrayList<AutoTransferTarget> = ArrayList()
        if (still || stillAndMovie) {
            autoTransferTargetList.add(AutoTransferTarget.STILL_IMAGE)
        }
        if (movie || stillAndMovie) {
            if (movieAll) {
                autoTransferTargetList.add(
                    AutoTransferTarget.MOVIE_ALL
                )
            }
            if (movieShotMark) {
                autoTransferTargetList.add(
                    AutoTransferTarget.MOVIE_SHOT
                )
            }
        }
        if (stillAndMovie) {
            if (movieAll) {
                autoTransferTargetList.add(
                    AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL
                )
            }
            if (movieShotMark) {
                autoTransferTargetList.add(
                    AutoTransferTarget.STILL_IMAGE_AND_MOVIE_SHOT
                )
            }
        }

        // An empty result also drops the characteristic, and connect then leaves the current
        // selection unchanged.
        if (autoTransferTargetList.isEmpty()) {
            // 設定項目に入れない
            cameraFtpSetting.removeWritableCharacteristic(
                UUID.fromString(
                    BleUUID.FTP_SETTINGS_CHARA_RANGE_AUTO_TRANSFER_TARGET.uuid
                )
            )
        }

        return autoTransferTargetList
    }

    /**
     * Clearing the selected server makes writeSettings do nothing until a new connect selects one.
     */
    fun disconnect() {
        btftpRepository.disconnect()
        selectedServerInfo.value = null
    }

    fun writeSettings(): Job {
        return viewModelScope.launch {
            // サーバーを選択していない場合は何もしない
            if (selectedServerInfo.value == null) return@launch

            // UI selections reach cameraFtpSetting only here, just before the write.
            cameraFtpSetting.name = displayName.value
            cameraFtpSetting.autoTransfer = selectedAutoTransfer.value
            cameraFtpSetting.autoTransferTarget = selectedAutoTransferTarget.value

            writeStatus.postValue(WriteStatus.WRITING)
            // isWriting is set after WRITING is posted and cleared in finally whether the write
            // succeeds, fails or the job is cancelled.
            isWriting = true
            try {
                // Server slots are sent 1-based, while ServerInfo.number is the 0-based index from
                // parseServerInfo.
                btftpRepository.writeSetting(selectedServerInfo.value!!.number + 1, cameraFtpSetting)
                writeStatus.postValue(WriteStatus.COMPLETED)
                // For logging, the api version is 2 when isSupportAutoTransferTarget is true and 1
                // otherwise; targets with no mapping log an empty string.
                val apiVersion: String = if (isSupportAutoTransferTarget) "2" else "1"
                var shotAutoTransfer = ""
                var shotAutoTransferMovieOpt = ""
                when (cameraFtpSetting.autoTransferTarget) {
                    AutoTransferTarget.STILL_IMAGE -> shotAutoTransfer = "image"
                    AutoTransferTarget.MOVIE_ALL -> shotAutoTransfer = "movie"
                    AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL -> shotAutoTransfer =
                        "image,moive"
                    else -> {}
                }
                when (cameraFtpSetting.autoTransferTarget) {
                    AutoTransferTarget.MOVIE_ALL -> shotAutoTransferMovieOpt = "all"
                    AutoTransferTarget.MOVIE_SHOT -> shotAutoTransferMovieOpt = "shotmark"
                    else -> {}
                }
                val autoTransfer: String = when (selectedAutoTransfer.value) {
                    AutoTransfer.ON -> "on"
                    AutoTransfer.OFF -> "off"
                    else -> ""
                }
                appLogger.write("set_transfer_settings_via_bt") {
                    put("api_version", apiVersion)
                    put("server_number", selectedServerInfo.value!!.number + 1)
                    put("shot_auto_transfer", shotAutoTransfer)
                    put("shot_auto_transfer_movie_opt", shotAutoTransferMovieOpt)
                    put("auto_transfer", autoTransfer)
                }
            } catch (e: BTFTPException) {
                // Only BTFTPException is caught here; the error is posted for the screen and
                // writeStatus stays at WRITING.
                logger.error("書き込み失敗", e)
                writeError.postValue(e)
            } finally {
                isWriting = false
            }
        }
    }

    fun cancelWrite() {
        btftpRepository.cancelWrite()
    }

    fun enterBackground() {
        // 書き込み中なら中断する
        if (isWriting) {
            btftpRepository.terminateWrite()
        }
    }

    fun isCameraConnected(): Boolean {
        return btftpRepository.isCameraConnected()
    }
}
