/*
 * Two grouping choices for gallery data: by event or by time.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

enum class DataGrouping {
    EVENT, TIME
}
