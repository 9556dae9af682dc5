/*
 * Exception that carries a BleError and uses the error's name as its message.
 */
package jp.co.draratro.imagingedgemobile.btftp

import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleError

class BTFTPException(val error: BleError) : Exception(error.name)
