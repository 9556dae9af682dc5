/*
 * Enumerates the five transition kinds the shared retouch view model records.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

/**
 * Transition Enumeration
 */
enum class RetouchTransition {
    PRESET_CREATE, PRESET_EDIT, RETOUCH, AUTO_RETOUCH, BACK_PRESET
}
