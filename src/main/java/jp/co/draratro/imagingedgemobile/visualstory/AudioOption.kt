package jp.co.draratro.imagingedgemobile.visualstory

/**
 * none 処理した上で音無し
 */
enum class AudioOption(val value: String) {
    None("none");

    companion object {
        /** Retrieves AudioOption that matches given [value], returns first candidate or null if not found */
        fun of(value: String): AudioOption? {
            // Exact, case-sensitive match; any unlisted string yields null.
            return values().firstOrNull { it.value == value }
        }
    }
}
