package jp.co.draratro.imagingedgemobile.visualstory.ui.project.index

/**
 * An Item for the Index View.
 */
data class IndexItem(
    val label: String,
    val index: Int
)
