/*
 * Orders cameras for the filter list. Cameras are sorted first by model name, with a blank model
 * placed after a named one. Within one model, a camera with a serial comes before one without, and
 * two serials are compared as strings. For example ("A","42") sorts before ("A",null), and
 * ("",null) sorts after ("B",null). toString prints the model followed by the serial in
 * parentheses, showing null when there is no serial.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import kotlinx.serialization.Serializable

@Serializable
data class Camera(
    val model: String,
    val serial: String? = null
) : Comparable<Camera>{

    override fun compareTo(other: Camera): Int {
        return if (this.model == other.model) {
            // カメラの機種名(ボディ名)が同じ場合はシリアル番号で比較する
            when {
                this.serial.isNullOrBlank().not() && other.serial.isNullOrBlank() -> -1
                this.serial
                    .isNullOrBlank()
                    .not() && other.serial.isNullOrBlank()
                    .not() -> this.serial.compareTo(other.serial)
                this.serial.isNullOrBlank() && other.serial.isNullOrBlank() -> 0
                else -> 1
            }
        } else {
            // カメラの機種名(ボディ名)が違う場合は、機種名順に並べるために機種名から比較する
            when {
                this.model.isNotBlank() && other.model.isBlank() -> -1
                this.model.isNotBlank() && other.model.isNotBlank() -> this.model.compareTo(other.model)
                else -> 1
            }
        }
    }

    override fun toString(): String {
        return "${model}(${serial})"
    }
}
