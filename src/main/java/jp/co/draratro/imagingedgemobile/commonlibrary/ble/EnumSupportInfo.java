/*
 * Lists sixteen support-info kinds, each with a fixed integer data type from 0 to 15 in
 * declaration order, which getDataType returns unchanged.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

public enum EnumSupportInfo {
    MEDIA_INFO(0),
    BATTERY_INFO(1),
    DEVICE_NAME(2),
    DATE_FORMAT(3),
    DATE_AREA(4),
    AUTOOFF_TEMP(5),
    HASH_SERIAL(6),
    BLE_LOG(7),
    SSH_INFO(8),
    CLOUD_REGISTER(9),
    AP_CAMERA_CONNECTION(10),
    PHONE_CONNECTION_MENU(11),
    MFI_COMMAND(12),
    SHA256(13),
    CAMERA_APLIST(14),
    CAMERA_RESULT_LENS_INFO(15)
    ;

    private final int mDataType;

    EnumSupportInfo(int dataType) {
        mDataType = dataType;
    }

    public int getDataType() {
        return mDataType;
    }
}
