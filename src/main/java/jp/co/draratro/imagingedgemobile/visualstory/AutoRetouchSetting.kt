/*
 * Holds whether auto retouch is on, together with the path it uses.
 */
package jp.co.draratro.imagingedgemobile.visualstory

data class AutoRetouchSetting(
    /** オートレタッチが有効かどうか：true __有効__、false 無効 */
    var isEnable: Boolean,
    var path: String
)
