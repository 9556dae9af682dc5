/*
 * Stores an on/off flag as a two-part tag string, such as "enable,watermark.png", and reads it
 * back.
 */
package jp.co.draratro.imagingedgemobile.visualstory

internal object WatermarkTag : BooleanTag("watermark") {
    private const val DISABLE = "disable"
    private const val ENABLE = "enable"
    private const val PATH = "watermark.png"

    private const val DEFAULT_VALUE = false

    override fun serialize(value: Boolean): String {
        val isEnable = if (value) ENABLE else DISABLE
        return "$isEnable,$PATH"
    }

    /**
     * The string must split into exactly two comma parts and only the first part is checked.
     * "enable,x.png" gives true, while "enable" alone is logged and gives false. An unknown first
     * part also gives false, but is not logged.
     */
    override fun deserialize(str: String): Boolean {
        val pair = str.split(",")
        return if (pair.size != 2) {
            logger.error("Bad format $name tag : $str")
            DEFAULT_VALUE
        } else {
            when (pair[0]) {
                ENABLE -> true
                DISABLE -> false
                else -> DEFAULT_VALUE
            }
        }
    }
}
