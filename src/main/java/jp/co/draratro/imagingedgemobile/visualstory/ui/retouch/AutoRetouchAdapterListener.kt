/*
 * Callbacks for the two preset taps the adapter reports.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

interface AutoRetouchAdapterListener {
    fun onClickItem(presetItem: PresetItem)
    fun onClickName(presetItem: PresetItem)
}
