package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import net.draratro.imagingedge.retouch.RetouchParam

/**
 * プリセットリストの項目
 */
data class PresetItem(val fileName: String, val retouchParam: RetouchParam)
