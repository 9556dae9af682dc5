/*
 * Maps numeric focus mode codes to named modes; valueOf returns null for any code with no entry,
 * such as 0x0008.
 */
package jp.co.draratro.imagingedgemobile.image

enum class FocusMode(val value: Int) {
    MF(0x0000),
    Reserved(0x0001),
    AF_S(0x0002),
    AF_C(0x0003),
    AF_A(0x0004),
    AF_SM(0x0005),
    DMF(0x0006),
    AF_ADVANCED_SPORTS(0x0007);

    companion object {
        private val valueMap = values().associateBy(FocusMode::value)
        fun valueOf(value: Int) = valueMap[value]
    }
}
