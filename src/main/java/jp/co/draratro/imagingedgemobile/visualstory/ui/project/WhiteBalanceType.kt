/*
 * Names the two adjustable white-balance parameters, TEMP and TINT.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/** ホワイトバランスの調整パラメータ種別 */
enum class WhiteBalanceType {
    TEMP,
    TINT
}
