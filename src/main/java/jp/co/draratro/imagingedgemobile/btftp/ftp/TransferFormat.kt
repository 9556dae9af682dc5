/*
 * Transferred file format choice; CameraFtpSetting parcels it by ordinal.
 */
package jp.co.draratro.imagingedgemobile.btftp.ftp

enum class TransferFormat {
    RAW,
    JPEG,
    JPEG_HEIF,
    RAW_JPEG,
    RAW_JPEG_HEIF
}
