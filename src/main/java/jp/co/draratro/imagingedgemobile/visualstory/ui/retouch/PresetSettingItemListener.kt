package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

/**
 * Implemented by the host of PresetSettingAdapter; each call gets the tapped row's item.
 */
interface PresetSettingItemListener {
    /**
     * 名前クリック
     *
     * @param presetItem 押したプリセット
     */
    fun onClickName(presetItem: PresetItem)

    /**
     * 変更クリック
     *
     * @param presetItem 押したプリセット
     */
    fun onClickUpdate(presetItem: PresetItem)

    /**
     * 削除クリック
     *
     * @param presetItem 押したプリセット
     */
    fun onClickDelete(presetItem: PresetItem)
}
