package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/**
 * The state of the loading info.
 */
enum class LoadState{
    /**
     * Declaration order sets ordinal and compareTo, so reordering entries changes both.
     */
    PREPARE,

    LOADING,

    SUCCEEDED,

    FAILED,
}
