/*
 * Names the two row kinds in the storage list: content items and group headers.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

enum class HolderType {
    CONTENT, HEADER,
}
