/*
 * Checks the byte layout that BleWriteSettingUtil.getWriteData builds for a port number and for a
 * string.
 */
package jp.co.draratro.imagingedgemobile.btftp.ble

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class BleWriteSettingUtilTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun portIsSentAsOneBytePerDecimalDigitAfterLengthAndType() {
        // Port 60252 goes as the digit values 6, 0, 2, 5, 2, not ASCII, and the length 7 counts
        // the two type bytes plus the five digits.
        assertArrayEquals(bytes(0x00, 0x07, 0x00, 0x00, 6, 0, 2, 5, 2), BleWriteSettingUtil.getWriteData(60252))
    }

    @Test
    fun stringIsSentAsUtf8AfterLengthAndType() {
        // The string is four UTF-8 bytes, with ñ as 0xC3 0xB1, so the length is 6.
        assertArrayEquals(bytes(0x00, 0x06, 0x00, 0x00, 'S'.code, 'o'.code, 0xC3, 0xB1), BleWriteSettingUtil.getWriteData("Soñ"))
    }
}
