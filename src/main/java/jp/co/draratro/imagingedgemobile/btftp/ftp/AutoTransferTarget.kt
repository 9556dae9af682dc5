/*
 * Which media automatic transfer covers; CameraFtpSetting parcels it by ordinal.
 */
package jp.co.draratro.imagingedgemobile.btftp.ftp

enum class AutoTransferTarget {
    STILL_IMAGE,
    MOVIE_ALL,
    MOVIE_SHOT,
    STILL_IMAGE_AND_MOVIE_ALL,
    STILL_IMAGE_AND_MOVIE_SHOT
}
