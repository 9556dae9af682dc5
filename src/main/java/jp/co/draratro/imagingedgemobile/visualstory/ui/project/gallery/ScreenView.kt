package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

/**
 * Screen display type
 */
enum class ScreenView {
    GALLERY,
    CONTENT,
    /**
     * ELSE covers every screen that is neither gallery nor content.
     */
    ELSE
}
