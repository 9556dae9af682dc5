/*
 * Two directions for a zoom step, in or out.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

enum class ZoomDirection {
    IN, OUT;
}
