/*
 * Callback passed to the preset list adapter to receive the tapped preset.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

interface PresetApplyItemListener {
    fun onClick(presetItem: PresetItem)
}
