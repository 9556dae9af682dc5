package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/**
 * Used to store and manage scrolling of RecyclerView
 *
 * @param pos Position selected in RecyclerView
 * @param off Offset of position selected in RecyclerView
 */
data class ListRestorePosition(
    val pos: Int = 0,
    val off: Int = 0
)
