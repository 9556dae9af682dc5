/*
 * Gallery zoom steps, each carrying its grid column count as span.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

enum class ZoomLevel(val span: Int) {
    ONE(1), TWO(2), FOUR(4), TEN(10);
}
