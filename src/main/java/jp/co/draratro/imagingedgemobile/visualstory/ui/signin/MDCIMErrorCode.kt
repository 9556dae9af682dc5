/*
 * Wraps MDCIM result codes; data-class equality lets a parsed code match the predefined constants
 * by value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

/**
 * MDCIM error code.
 * MDCIM接続結果で受け取るエラーコードを定義する.
 */
data class MDCIMErrorCode(private val value: String) {

    companion object {
        val ERR_DEVICE_LIMITED_PAGE_CANCEL = MDCIMErrorCode("100001")

        val ERR_SIGN_PAGE_CLOSE = MDCIMErrorCode("100104")
    }
}
