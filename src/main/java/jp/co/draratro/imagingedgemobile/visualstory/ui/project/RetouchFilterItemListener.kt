/*
 * Callback for taps on a filter item by position, or on an effect.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

interface RetouchFilterItemListener {

    fun itemClicked(position: Int)

    fun effectClicked()
}
