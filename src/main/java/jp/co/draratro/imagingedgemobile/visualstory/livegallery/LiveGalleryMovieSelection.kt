/*
 * Movie selection modes, each carrying a fixed Int code value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.livegallery

enum class LiveGalleryMovieSelection(val value: Int) {
    ALL(2),
    SHOTMARK(3),
    NOT_DELIVERY(1)
}
