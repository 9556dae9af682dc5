/*
 * Names the retouch screen's modes: effect and filter lists, their parameters, and crop.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

enum class RetouchUIStatus {
    EFFECT_LIST,
    EFFECT_PARAMETER,
    FILTER_LIST,
    FILTER_PARAMETER,
    CROP
}
