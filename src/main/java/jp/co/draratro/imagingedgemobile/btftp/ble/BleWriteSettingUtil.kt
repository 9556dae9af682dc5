/*
 * Builds byte frames for writing settings: five-byte start and end markers, and data frames that
 * prefix a payload with a two-byte big-endian length and two zero type bytes. Integer payloads go
 * out as one byte per decimal digit, and strings go out as UTF-8.
 */
package jp.co.draratro.imagingedgemobile.btftp.ble

import java.io.UnsupportedEncodingException

object BleWriteSettingUtil {
    private val DATA_TYPE = byteArrayOf(0x00, 0x00)
    private const val DATA_TYPE_LENGTH = 2
    private const val DATA_TYPE_POSITION = 2
    private const val LENGTH_LENGTH = 2
    /**
     * The payload starts after the 2 length bytes and 2 type bytes, at index 4.
     */
    private const val DATA_POSITION = LENGTH_LENGTH + DATA_TYPE_LENGTH

    fun createWriteStartByte(boxNum: Int) = createStartEndByte(boxNum, 0x00)
    /**
     * The end marker puts 0 in the boxNum slot and 1 in the last byte, where the start marker has
     * 0.
     */
    fun createWriteEndByte() = createStartEndByte(0x00, 0x01)

    private fun createStartEndByte(boxNum: Int, data: Byte) =
        byteArrayOf(0x04, 0x00, 0x00, boxNum.toByte(), data)

    fun getWriteData(data: Int): ByteArray? {
        val dataList = splitData(data)
        return getWriteData(dataList)
    }

    /**
     * The digits of each argument are concatenated in order, so (12, 3) gives the bytes 1, 2, 3.
     */
    fun getWriteData(data0: Int, data1: Int): ByteArray? {
        val dataList = mutableListOf<Int>()
        dataList.addAll(splitData(data0))
        dataList.addAll(splitData(data1))
        return getWriteData(dataList)
    }

    fun getWriteData(data0: Int, data1: Int, data2: Int): ByteArray? {
        val dataList = mutableListOf<Int>()
        dataList.addAll(splitData(data0))
        dataList.addAll(splitData(data1))
        dataList.addAll(splitData(data2))
        return getWriteData(dataList)
    }

    private fun getWriteData(dataList: List<Int>): ByteArray? {
        val dataByte = ByteArray(dataList.size)
        for (i in dataList.indices) {
            dataByte[i] = dataList[i].toByte()
        }
        return createWriteData(dataByte)
    }

    fun getWriteData(data: String): ByteArray? {
        return try {
            val dataByte = data.toByteArray(Charsets.UTF_8)
            createWriteData(dataByte)
        } catch (e: UnsupportedEncodingException) {
            null
        }
    }

    private fun createWriteData(data: ByteArray): ByteArray {
        val writeByte = ByteArray(LENGTH_LENGTH + DATA_TYPE_LENGTH + data.size)
        // The length counts the payload plus the two type bytes, high byte first; a 3-byte payload
        // gives 0x00 0x05, so the frame is 0x00 0x05 0x00 0x00 followed by the payload.
        val length: ByteArray = byteArrayOf(
            (data.size + DATA_TYPE_LENGTH shr 8 and 0xff).toByte(),
            ((data.size + DATA_TYPE_LENGTH) and 0xff).toByte()
        )
        System.arraycopy(length, 0, writeByte, 0, LENGTH_LENGTH)
        System.arraycopy(DATA_TYPE, 0, writeByte, DATA_TYPE_POSITION, DATA_TYPE.size)
        System.arraycopy(data, 0, writeByte, DATA_POSITION, data.size)
        return writeByte
    }

    /**
     * Single-digit values are kept whole, and longer ones become one entry per decimal digit, so
     * 305 gives 3, 0, 5.
     */
    private fun splitData(data: Int): List<Int> {
        val dataList: MutableList<Int> = mutableListOf()
        if (data.toString().length == 1) {
            dataList.add(data)
        } else {
            val str = data.toString()
            for (element in str) {
                dataList.add(element.toString().toInt())
            }
        }
        return dataList
    }
}
