package jp.co.draratro.imagingedgemobile.visualstory.ui.project

internal interface RetouchFilterItemListener {

    /**
     * Receives the clicked list position; effectClicked receives no position.
     */
    fun itemClicked(position: Int)

    fun effectClicked()
}
