/*
 * Holds one FTP destination profile for a camera and passes it between Android components as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them, with each enum stored as its ordinal or -1 for null, so the two change together. A
 * separate list of writable Bluetooth GATT characteristic UUIDs is set from discovered
 * characteristics, queried by isWritable and shrunk one entry at a time. That list is never
 * parcelled, so a copy rebuilt from a parcel starts with it empty.
 */
package jp.co.draratro.imagingedgemobile.btftp.ftp

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import jp.co.draratro.imagingedgemobile.btftp.common.KeystoreManager

class CameraFtpSetting() : Parcelable {
    var id = 0
    var name: String? = null
    var address: String? = null
    var path: String? = null
    var port: String? = null
    var user: String? = null
    var password: String? = null
    /**
     * Enum properties start from the companion defaults, except ftpPowerSave, which starts as
     * null.
     */
    var directory: DirectoryHierarchy? = DEFAULT_DIRECTORY_HIERARCHY
    var sameFile: SameFileName? = DEFAULT_SAME_FILE_NAME
    var autoTransfer: AutoTransfer? = DEFAULT_AUTO_TRANSFER
    var transferFormat: TransferFormat? = DEFAULT_TRANSFER_FORMAT
    var transferSize: TransferSize? = DEFAULT_TRANSFER_SIZE
    var proxySetting: ProxySetting? = DEFAULT_PROXY_SETTING
    var ftpPowerSave: FtpPowerSave? = null
    var autoTransferTarget: AutoTransferTarget? = DEFAULT_AUTO_TRANSFER_TARGET

    var serverConnectEnable: Boolean = DEFAULT_SERVER_CONNECTION_ENABLE
    var protocolEnable = DEFAULT_PROTOCOL

    /**
     * Never mutated in place; setWritableCharacteristics and removeWritableCharacteristic each
     * assign a new list.
     */
    private var writableCharacteristics: List<UUID> = emptyList()

    /**
     * Builds a profile from connection details: id, name and path take companion defaults, and
     * enum properties keep their initial values. User and password are stored as returned by
     * KeystoreManager.encryptString, not as passed in.
     */
    constructor(
        ip: String?,
        port: String?,
        user: String?,
        password: String?,
        ftpPowerSave: FtpPowerSave?
    ) : this() {
        id = DEFAULT_ID
        name = DEFAULT_NAME
        address = ip
        path = DEFAULT_PATH
        protocolEnable = DEFAULT_PROTOCOL
        this.port = port
        this.user = KeystoreManager.encryptString(user)
        this.password = KeystoreManager.encryptString(password)
        this.ftpPowerSave = ftpPowerSave
    }

    /**
     * Delegates to this() so initializers run first, then overwrites every parcelled field in
     * writeToParcel's order; reading out of order would shift every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        address = parcel.readString()
        path = parcel.readString()
        port = parcel.readString()
        user = parcel.readString()
        password = parcel.readString()
        serverConnectEnable = parcel.readByte() != 0.toByte()
        protocolEnable = parcel.readByte() != 0.toByte()
        val directoryInt = parcel.readInt()
        // An ordinal indexes values() directly, e.g. CAMERA_HIERARCHY written as 1 reads back as
        // values()[1]; any number other than -1 outside the range of values() throws.
        directory =
            if (directoryInt == -1) null else DirectoryHierarchy.values()[directoryInt]

        val sameFileInt = parcel.readInt()
        sameFile = if (sameFileInt == -1) null else SameFileName.values()[sameFileInt]

        val autoTransferInt = parcel.readInt()
        autoTransfer = if (autoTransferInt == -1) null else AutoTransfer.values()[autoTransferInt]

        val transferFormatInt = parcel.readInt()
        transferFormat =
            if (transferFormatInt == -1) null else TransferFormat.values()[transferFormatInt]

        val transferSizeInt = parcel.readInt()
        transferSize = if (transferSizeInt == -1) null else TransferSize.values()[transferSizeInt]

        val proxySettingInt = parcel.readInt()
        proxySetting = if (proxySettingInt == -1) null else ProxySetting.values()[proxySettingInt]

        val ftpPowerSaveInt = parcel.readInt()
        ftpPowerSave =
            if (ftpPowerSaveInt == -1) null else FtpPowerSave.values()[ftpPowerSaveInt]

        val autoTransferTargetInt = parcel.readInt()
        autoTransferTarget =
            if (autoTransferTargetInt == -1) null else AutoTransferTarget.values()[autoTransferTargetInt]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(path)
        dest.writeString(port)
        dest.writeString(user)
        dest.writeString(password)
        dest.writeByte(if (serverConnectEnable) 1 else 0)
        dest.writeByte(if (protocolEnable) 1 else 0)
        // Enums are written as their ordinal, -1 stands for null
        dest.writeInt(directory?.ordinal ?: -1)
        dest.writeInt(sameFile?.ordinal ?: -1)
        dest.writeInt(autoTransfer?.ordinal ?: -1)
        dest.writeInt(transferFormat?.ordinal ?: -1)
        dest.writeInt(transferSize?.ordinal ?: -1)
        dest.writeInt(proxySetting?.ordinal ?: -1)
        dest.writeInt(ftpPowerSave?.ordinal ?: -1)
        dest.writeInt(autoTransferTarget?.ordinal ?: -1)
    }

    /**
     * Keeps only the UUIDs, in input order; a null element makes !! throw before the assignment,
     * so the previous list stays in place.
     */
    fun setWritableCharacteristics(characteristics: List<BluetoothGattCharacteristic?>) {
        writableCharacteristics = characteristics.map { it!!.uuid }
    }

    /**
     * Linear lookup by UUID equality in the current list.
     */
    fun isWritable(uuid: UUID) = writableCharacteristics.contains(uuid)

    /**
     * Copies the list, removes only the first matching entry and swaps the copy in; an absent UUID
     * leaves the contents unchanged.
     */
    fun removeWritableCharacteristic(characteristic: UUID?) {
        val list = ArrayList(writableCharacteristics)
        list.remove(characteristic)
        writableCharacteristics = list
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks up a static
     * field of that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CameraFtpSetting> {
        override fun createFromParcel(parcel: Parcel) = CameraFtpSetting(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CameraFtpSetting>(size)

        /**
         * DEFAULT_ID, DEFAULT_NAME and DEFAULT_PATH are applied only by the connection-details
         * constructor; the other defaults seed property initializers.
         */
        private const val DEFAULT_ID = 111111
        private const val DEFAULT_NAME = "Vstory"
        private const val DEFAULT_SERVER_CONNECTION_ENABLE = false
        private const val DEFAULT_PATH = "/"
        private const val DEFAULT_PROTOCOL = false
        private val DEFAULT_SAME_FILE_NAME = SameFileName.OVERWRITE
        private val DEFAULT_DIRECTORY_HIERARCHY = DirectoryHierarchy.CAMERA_HIERARCHY
        private val DEFAULT_AUTO_TRANSFER = AutoTransfer.ON
        private val DEFAULT_TRANSFER_FORMAT = TransferFormat.JPEG
        private val DEFAULT_TRANSFER_SIZE = TransferSize.SMALL
        private val DEFAULT_PROXY_SETTING = ProxySetting.PROXY
        private val DEFAULT_AUTO_TRANSFER_TARGET = AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL
    }
}
