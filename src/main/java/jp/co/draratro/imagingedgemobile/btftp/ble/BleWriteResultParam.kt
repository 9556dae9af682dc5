/*
 * Bit flags for setting fields, each entry a distinct power of two, tested against a combined
 * result mask.
 */
package jp.co.draratro.imagingedgemobile.btftp.ble

enum class BleWriteResultParam(private val flag: Int) {
    RESULT_PARAM_DISPLAY_NAME(1),
    RESULT_PARAM_HOST_NAME(1.shl(1)),
    RESULT_PARAM_SECURE_PROTOCOL(1.shl(2)),
    RESULT_PARAM_ROOT_CERTIFICATE(1.shl(3)),
    RESULT_PARAM_PORT_NUM(1.shl(4)),
    RESULT_PARAM_FOLDER_PATH(1.shl(5)),
    RESULT_PARAM_DIRECTORY_HIERARCHY(1.shl(6)),
    RESULT_PARAM_SAME_FILE_NAME(1.shl(7)),
    RESULT_PARAM_USER_NAME(1.shl(8)),
    RESULT_PARAM_PASSWORD(1.shl(9));

    /**
     * True when this entry's bit is set in flag; for example, mask 0x21 matches DISPLAY_NAME (1)
     * and FOLDER_PATH (32).
     */
    fun checkFlag(flag: Int) = flag and this.flag != 0
}
