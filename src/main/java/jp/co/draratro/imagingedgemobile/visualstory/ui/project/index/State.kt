package jp.co.draratro.imagingedgemobile.visualstory.ui.project.index

/**
 * For Project Index Details
 */
internal enum class State {
    /**
     * These states are internal, so only code in this module can use them.
     */
    CLOSED,
    OPEN,
    TOUCH,
    ANIM_CLOSE,
    ANIM_OPEN
}
