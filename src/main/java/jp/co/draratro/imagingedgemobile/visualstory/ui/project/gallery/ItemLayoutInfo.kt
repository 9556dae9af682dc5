/*
 * Holds a thumbnail size and the gravity and visibility for an item's controls.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

data class ItemLayoutInfo(val thumbnailSize: Int, val controlGravity: Int, val controlVisibility: Int)
