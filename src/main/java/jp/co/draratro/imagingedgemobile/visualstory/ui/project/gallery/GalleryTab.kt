/*
 * Lists the two gallery tabs: all items and delivery.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

/**
 * Tab selection
 */
enum class GalleryTab {
    ALL,
    DELIVERY,
}
