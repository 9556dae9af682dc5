/*
 * Wraps a BluetoothDevice together with values parsed from its raw advertisement bytes, and makes
 * the whole result Parcelable. The two-argument constructor splits the bytes into AD structures
 * keyed by type, then parseManufacturer reads the manufacturer structure: a maker check, a fixed
 * 8-byte header with camera type, version and model code, and trailing DI sections whose two-byte
 * values set the capability flags and the Wi-Fi status. Parsing happens once during construction,
 * and afterwards the fields are only read through getters. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * BLEのデバイス情報を保持するクラス
 * アドバタイズ情報から保持できる値をパースして保持する<br />
 * このクラスでは Android標準で提供される名前や UUID もラップする
 */
public final class BleDevice implements Parcelable {

    private final BluetoothDevice mdevice;
    private final ParcelUuid[] mDeviceUuids;
    private final String mAddress;
    private final String mDeviceName;
    /**
     * Null only for the single-argument constructor; after a parcel round trip a null map comes
     * back as an empty map, since its size is written as 0.
     */
    private final Map<Byte, byte[]> mAdvertisementData;
    private boolean mIsMadeSony = false;               // SONY 社製 or Non SONY 社製
    private boolean mIsSonyCamera = false;             // SONY 社製デジタルカメラ
    /**
     * Stays -1 unless the manufacturer data passes both the maker check and the 8-byte length
     * check.
     */
    private int mVersion = -1;                         // プロファイルバージョン
    private String mModelCode = null;                  // モデルコード
    private boolean mIsPairing = false;                // OS 側ペアリング状態
    private boolean mIsPairingSupport = false;         // ペアリング対応
    private boolean mIsPairingEnable = false;          // ペアリング済み
    private boolean mIsLocationSupport = false;        // 位置情報機能
    private boolean mIsLocationEnable = false;         // 位置情報利用可
    private boolean mIsRemoteSupport = false;          // リモート機能
    private boolean mIsRemoteEnable = false;           // リモート機能利用可
    private boolean mIsSettingSupport = false;         // 基本設定機能
    private boolean mIsSettingEnable = false;          // 基本設定機能利用可
    private boolean mIsRemotePowerSupport = false;     // 電源ON機能
    private boolean mIsCurrentPowerON = false;         // 現在の電源の状態
    private boolean mIsWiFiHandoverSupport = false;    // Wi-Fi切り替え機能
    private boolean mIsWiFiHandoverEnable = false;     // Wi-Fi切り替え機能(リモート機能依存)
    /**
     * OTHER until a camera profile section is parsed; it can become null only through the Parcel
     * constructor.
     */
    private BleConstants.WiFiStatus mWifiStatus = BleConstants.WiFiStatus.OTHER; // 現在のWi-Fiの状態

    /**
     * コンストラクタ<br />
     * まだアドバタイズ情報が取れていないデバイスを作成
     *
     * @param device {@link BluetoothDevice}
     */
    public BleDevice(BluetoothDevice device) {
        mdevice = device;
        mDeviceUuids = device.getUuids();
        mAddress = device.getAddress();
        mDeviceName = device.getName();
        // The bond state is read once at construction and is not refreshed later.
        mIsPairing = (device.getBondState() == BluetoothDevice.BOND_BONDED);
        // No advertisement parsing happens here, so every parsed field keeps its default and
        // getAdvertisementData returns null.
        mAdvertisementData = null;
    }

    /**
     * コンストラクタ<br />
     * アドバタイズ情報から各種BLEデバイス情報を取り出して保持する
     *
     * @param device {@link BluetoothDevice}
     * @param data   アドバタイズ情報
     */
    BleDevice(BluetoothDevice device, byte[] data) {
        mdevice = device;
        mDeviceUuids = device.getUuids();
        mAddress = device.getAddress();
        mDeviceName = device.getName();
        mIsPairing = (device.getBondState() == BluetoothDevice.BOND_BONDED);
        // parseAdvertisePacket never returns null, so parseManufacturer can call containsKey
        // without a null check; it must run after this assignment because it reads the map.
        mAdvertisementData = parseAdvertisePacket(data);
        parseManufacturer();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side alone misaligns every later read.
     */
    protected BleDevice(Parcel in) {
        mdevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mDeviceUuids = in.createTypedArray(ParcelUuid.CREATOR);
        mAddress = in.readString();
        mDeviceName = in.readString();
        int size = in.readInt();
        mAdvertisementData = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // Keys were written with writeValue, so readValue returns them as boxed Byte values.
            Byte key = (Byte) in.readValue(Byte.class.getClassLoader());
            mAdvertisementData.put(key, in.createByteArray());
        }
        mIsMadeSony = in.readByte() != 0;
        mIsSonyCamera = in.readByte() != 0;
        mVersion = in.readInt();
        mModelCode = in.readString();
        mIsPairing = in.readByte() != 0;
        mIsPairingSupport = in.readByte() != 0;
        mIsPairingEnable = in.readByte() != 0;
        mIsLocationSupport = in.readByte() != 0;
        mIsLocationEnable = in.readByte() != 0;
        mIsRemoteSupport = in.readByte() != 0;
        mIsRemoteEnable = in.readByte() != 0;
        mIsSettingSupport = in.readByte() != 0;
        mIsSettingEnable = in.readByte() != 0;
        mIsRemotePowerSupport = in.readByte() != 0;
        mIsCurrentPowerON = in.readByte() != 0;
        mIsWiFiHandoverSupport = in.readByte() != 0;
        mIsWiFiHandoverEnable = in.readByte() != 0;
        final int index = in.readInt();
        // -1 marks a null status; any other value is an ordinal into WiFiStatus.values(), so the
        // enum's declaration order must be the same on both ends.
        mWifiStatus = index == -1 ? null : BleConstants.WiFiStatus.values()[index];
    }

    /**
     * ManufacturerDataの項目をパースする<br />
     * パースするデータがなかった場合や不正なデータだった場合は何も行わない<br />
     */
    private void parseManufacturer() {
        byte key = BleConstants.ADV_AD_TYPE_MANUFACTURER;
        // The byte key is autoboxed to Byte and so matches the keys stored by
        // parseAdvertisePacket. Without a manufacturer structure, every flag keeps its default.
        if (!mAdvertisementData.containsKey(key)) return;
        byte[] body = mAdvertisementData.get(key);
        if (body == null) return;
        // SONY 社製判定
        checkMadeSony(body);
        if (!mIsMadeSony) return;
        // Bytes 0 to 7 are read at fixed offsets below, so a shorter body stops here with only
        // mIsMadeSony set.
        if (body.length < BleConstants.ADV_MANUFACTURER_CONST_LENGTH) return;
        // SONYカメラ判定
        checkSonyCamera(body);

        // プロファイルバージョン
        checkVersion(body);
        // モデルコード
        checkModelCode(body);
        // 各種フラグ判定
        checkManufacturerDiFlag(body);
    }

    /**
     * {@link BleConstants#ADV_AD_TYPE_MANUFACTURER} が含まれている詳細な項目を判定
     *
     * @param data マニュファクチャラデータ
     */
    private void checkManufacturerDiFlag(byte[] data) {
        // Nothing follows the 8-byte header, so there are no DI sections.
        if (BleConstants.ADV_MANUFACTURER_CONST_LENGTH >= data.length) return;
        byte[] subData = Arrays.copyOfRange(data, BleConstants.ADV_MANUFACTURER_CONST_LENGTH, data.length);
        // Each section is one header byte followed by length value bytes; i is advanced inside the
        // body rather than in the for header.
        for (int i = 0; i < subData.length; ) {
            byte v = subData[i];
            // Shift first, then mask; the mask removes the sign extension of a negative byte. For
            // header 0x22 the length is 2 and the flag is 2. For 0xA1 (byte -95), -95 >> 4 is -6
            // and -6 & 0x0F is 10, giving length 10 and flag 1.
            int length = v >> 4 & 0x0F;
            int flag = v & 0x0F;
            // A zero-length header ends the scan, and any bytes after it are ignored.
            if (length == 0) break;
            i++;
            byte[] body = Arrays.copyOfRange(subData, i, i + length);
            i += length;
            // i has already moved past this section, so skipping a short one still continues at
            // the next header. Only the first two bytes are read, big-endian by ByteBuffer's
            // default, and unknown flag values are ignored.
            if (body.length < 2) continue;
            switch (flag) {
                case BleConstants.ADV_MANUFACTURER_DI_DICAM_PROFILE:
                    // A later section with the same flag overwrites the fields set by an earlier
                    // one.
                    checkDicamProfile(ByteBuffer.wrap(body).getShort());
                    break;
                case BleConstants.ADV_MANUFACTURER_DI_FUNCTION_FLAG:
                    // For bytes {0x0A, 0x00} the short is 0x0A00, so remote support and setting
                    // support become true and every other function flag becomes false.
                    checkFunctionFlag(ByteBuffer.wrap(body).getShort());
                    break;
            }
        }
    }

    /**
     * 機能フラグ判定
     *
     * @param flag 機能フラグ
     */
    private void checkFunctionFlag(short flag) {
        // Pairing support flag
        mIsPairingSupport = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_PAIRING_SUPPORT);
        // Paired flag
        mIsPairingEnable = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_PAIRING_ENABLE);
        // Location support flag
        mIsLocationSupport = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_LOCATION_SUPPORT);
        // Location enable flag
        mIsLocationEnable = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_LOCATION_ENABLE);
        // Remote support flag
        mIsRemoteSupport = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_REMOTE_SUPPORT);
        // Remote enable flag
        mIsRemoteEnable = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_REMOTE_ENABLE);
        // Setting support flag
        mIsSettingSupport = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_SETTING_SUPPORT);
        // Setting enable flag
        mIsSettingEnable = checkFlag(flag, BleConstants.ADV_DI_FUNCTION_SETTING_ENABLE);
    }

    /**
     * カメラプロファイル判定
     *
     * @param profile カメラプロファイル
     */
    private void checkDicamProfile(short profile) {
        // For bytes {0xC0, 0x04} the short is 0xC004: remote power support and current power on
        // become true, both handover flags become false, and the masked Wi-Fi field 4 maps to
        // MULTI.
        mIsRemotePowerSupport = checkFlag(profile, BleConstants.ADV_DI_DICAM_REMOTE_POWER_SUPPORT);
        mIsCurrentPowerON = checkFlag(profile, BleConstants.ADV_DI_DICAM_CURRENT_POWER_STATUS);
        mIsWiFiHandoverSupport = checkFlag(profile, BleConstants.ADV_DI_DICAM_WIFI_HANDOVER_SUPPORT);
        mIsWiFiHandoverEnable = checkFlag(profile, BleConstants.ADV_DI_DICAM_WIFI_HANDOVER_ENABLE);
        // WiFi Mode
        checkWiFiMode(profile);
    }

    /**
     * 引数のデータのwifiフラグを判定
     *
     * @param profile 部分的なWi-Fi接続状態
     */
    private void checkWiFiMode(short profile) {
        // The 0x000E mask keeps bits 1 to 3, so the value is an even number from 0 to 14; 0, 2, 4
        // and 8 map to named statuses and anything else maps to OTHER.
        mWifiStatus = BleConstants.WiFiStatus.valueOf(profile & BleConstants.ADV_DI_DICAM_WIFI_MODE);
    }

    /**
     * 「ソニー」社製のデバイスかどうかの判定
     *
     * @param data 部分的なデータ
     */
    private void checkMadeSony(byte[] data) {
        // Compares bytes 0 and 1 as they are stored, so the constant must hold them in wire order.
        mIsMadeSony = Arrays.equals(Arrays.copyOfRange(data, 0, 2), BleConstants.ADV_MANUFACTURER_MAKER_SONY);
    }

    /**
     * ソニー社製のデジタルカメラかどうかの判定
     *
     * @param data 部分的なデータ
     */
    private void checkSonyCamera(byte[] data) {
        // The 8-byte length check in parseManufacturer guarantees that offsets 2 and 3 exist here.
        mIsSonyCamera = Arrays.equals(Arrays.copyOfRange(data, 2, 4), BleConstants.ADV_MANUFACTURER_SONY_CAMERA);
    }

    /**
     * プロファイルバージョンの解析
     *
     * @param data 部分的なデータ
     */
    private void checkVersion(byte[] data) {
        byte[] version = Arrays.copyOfRange(data, 4, 6);
        // Bytes 4-5 are little-endian, so they are swapped before ByteBuffer's big-endian
        // getShort: {0x01, 0x00} becomes 0x0001, that is 1. getShort is signed, so a high byte of
        // 0x80 or more gives a negative version.
        mVersion = ByteBuffer.wrap(new byte[]{version[1], version[0]}).getShort();
    }

    /**
     * モデルコードの解析
     *
     * @param data 部分的なデータ
     */
    private void checkModelCode(byte[] data) {
        byte[] code = Arrays.copyOfRange(data, 6, 8);
        // The two bytes at offsets 6-7 are decoded as UTF-8 text; two ASCII bytes give a
        // two-character code.
        mModelCode = new String(code, StandardCharsets.UTF_8);
    }

    /**
     * Bleの情報からフラグを演算
     *
     * @param flag   Bleから取得した値
     * @param target 判定したいフラグの値
     * @return true：フラグどおり false：違う
     */
    private boolean checkFlag(short flag, short target) {
        // Both shorts widen to int with sign extension, so a mask such as (short) 0x8000 still
        // tests only bit 15 of the value.
        return (flag & target) != 0;
    }

    /**
     * アドバタイズ情報を解析して返す
     *
     * @param data アドバタイズ情報
     * @return アドバタイズ情報のマップ化したもの
     */
    private Map<Byte, byte[]> parseAdvertisePacket(final byte[] data) {
        final Map<Byte, byte[]> retData = new HashMap<>();
        if (data != null) {
            int index = 0;
            while (index < data.length) {
                // Each AD structure is a length byte, a type byte and length-1 data bytes; & 0xFF
                // reads the length as 0 to 255.
                int length = data[index] & 0xFF;
                // A zero length ends the packet, and a trailing length byte with no type byte
                // after it is dropped.
                if (length == 0 || index + 1 >= data.length) break;
                byte type = data[++index];
                // Example: {0x03, 0xFF, 0xAA, 0xBB} gives length 3, the type at index 1, data from
                // bytes 2-3 {0xAA, 0xBB}, and index 1 + 3 = 4 ends the loop.
                byte[] subData = Arrays.copyOfRange(data, index + 1, index + length);
                // A repeated type replaces the earlier entry in the map.
                retData.put(type, subData);
                index += length;
            }
        }
        return retData;
    }

    public BluetoothDevice getDevice() {
        return mdevice;
    }

    public ParcelUuid[] getDeviceUuids() {
        return mDeviceUuids;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public Map<Byte, byte[]> getAdvertisementData() {
        // Returns the internal map itself, which is null for a device built without advertisement
        // data.
        return mAdvertisementData;
    }

    public boolean isMadeSony() {
        return mIsMadeSony;
    }

    public boolean isSonyCamera() {
        return mIsSonyCamera;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getModelCode() {
        return mModelCode;
    }

    public boolean isPairing() {
        return mIsPairing;
    }

    public boolean isPairingSupport() {
        return mIsPairingSupport;
    }

    public boolean isPairingEnable() {
        return mIsPairingEnable;
    }

    public boolean isLocationSupport() {
        return mIsLocationSupport;
    }

    public boolean isLocationEnable() {
        return mIsLocationEnable;
    }

    public boolean isRemoteSupport() {
        return mIsRemoteSupport;
    }

    public boolean isRemoteEnable() {
        return mIsRemoteEnable;
    }

    public boolean isSettingSupport() {
        return mIsSettingSupport;
    }

    public boolean isSettingEnable() {
        return mIsSettingEnable;
    }

    public boolean isRemotePowerSupport() {
        return mIsRemotePowerSupport;
    }

    public boolean isCurrentPowerON() {
        return mIsCurrentPowerON;
    }

    public boolean isWiFiHandoverSupport() {
        return mIsWiFiHandoverSupport;
    }

    public boolean isWiFiHandoverEnable() {
        return mIsWiFiHandoverEnable;
    }

    public BleConstants.WiFiStatus getWifiStatus() {
        return mWifiStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof BleDevice)) return false;
        // Equality and hashCode both delegate to the wrapped BluetoothDevice, so the parsed
        // advertisement fields play no part in them.
        return mdevice.equals(((BleDevice) obj).mdevice);
    }

    @Override
    public int hashCode() {
        return mdevice.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sbParcelUuid = new StringBuilder();
        if (mDeviceUuids != null) {
            sbParcelUuid.append("{ ");
            for (ParcelUuid uuid : mDeviceUuids) {
                sbParcelUuid.append(uuid).append(", ");
            }
            sbParcelUuid.append("}");
        }
        StringBuilder str = new StringBuilder("DeviceName:" + mDeviceName);
        // The UUID text is empty only when mDeviceUuids is null, and then prints as null; each
        // UUID is followed by a comma, including the last.
        str.append("\nDeviseUUID:").append(sbParcelUuid.toString().isEmpty() ? "null" : sbParcelUuid.toString());
        str.append("\nAddress:").append(mAddress);
        str.append("\nisPairing:").append(mIsPairing);
        str.append("\nisMadeSony:").append(mIsMadeSony);
        str.append("\nisSonyCamera:").append(mIsSonyCamera);
        str.append("\nVersion:").append(mVersion);
        str.append("\nModel Code:").append(mModelCode);
        // 各スイッチの状態
        str.append("\nisSupportPairing:").append(mIsPairingSupport);
        str.append("\nisEnablePairing:").append(mIsPairingEnable);
        str.append("\nisSupportLocation:").append(mIsLocationSupport);
        str.append("\nisEnableLocation:").append(mIsLocationEnable);
        str.append("\nisSupportRemote:").append(mIsRemoteSupport);
        str.append("\nisEnableRemote:").append(mIsRemoteEnable);
        str.append("\nisSupportSetting:").append(mIsSettingSupport);
        str.append("\nisEnableSetting:").append(mIsSettingEnable);
        str.append("\nisSupportRemotePower:").append(mIsRemotePowerSupport);
        str.append("\ncurrentPowerOn:").append(mIsCurrentPowerON);
        str.append("\nisSupportWiFiHandover:").append(mIsWiFiHandoverSupport);
        str.append("\nisEnableWiFiHandover:").append(mIsWiFiHandoverEnable);
        str.append("\nWi-Fi Mode:").append(mWifiStatus.name());
        return str.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor field by field.
        dest.writeParcelable(mdevice, flags);
        dest.writeTypedArray(mDeviceUuids, flags);
        dest.writeString(mAddress);
        dest.writeString(mDeviceName);
        // A null map is written as size 0 with no entries, so it is read back as an empty map.
        dest.writeInt(mAdvertisementData == null ? 0 : mAdvertisementData.size());
        if (mAdvertisementData != null) {
            for (Map.Entry<Byte, byte[]> entry : mAdvertisementData.entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeByteArray(entry.getValue());
            }
        }
        dest.writeByte((byte) (mIsMadeSony ? 1 : 0));
        dest.writeByte((byte) (mIsSonyCamera ? 1 : 0));
        dest.writeInt(mVersion);
        dest.writeString(mModelCode);
        dest.writeByte((byte) (mIsPairing ? 1 : 0));
        dest.writeByte((byte) (mIsPairingSupport ? 1 : 0));
        dest.writeByte((byte) (mIsPairingEnable ? 1 : 0));
        dest.writeByte((byte) (mIsLocationSupport ? 1 : 0));
        dest.writeByte((byte) (mIsLocationEnable ? 1 : 0));
        dest.writeByte((byte) (mIsRemoteSupport ? 1 : 0));
        dest.writeByte((byte) (mIsRemoteEnable ? 1 : 0));
        dest.writeByte((byte) (mIsSettingSupport ? 1 : 0));
        dest.writeByte((byte) (mIsSettingEnable ? 1 : 0));
        dest.writeByte((byte) (mIsRemotePowerSupport ? 1 : 0));
        dest.writeByte((byte) (mIsCurrentPowerON ? 1 : 0));
        dest.writeByte((byte) (mIsWiFiHandoverSupport ? 1 : 0));
        dest.writeByte((byte) (mIsWiFiHandoverEnable ? 1 : 0));
        // Writes the status ordinal, or -1 for null, which the Parcel constructor reads back
        // through values().
        dest.writeInt(mWifiStatus == null ? -1 : mWifiStatus.ordinal());
    }

    /**
     * Used by the Parcelable framework to rebuild instances through the Parcel constructor.
     */
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

}
