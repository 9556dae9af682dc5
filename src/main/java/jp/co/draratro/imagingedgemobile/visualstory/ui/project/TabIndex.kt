package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/** プロジェクト一覧のタブIndex */
internal enum class TabIndex {
    /**
     * Ordinals follow declaration order, so reordering entries changes their ordinal values.
     */
    ALL, // すべて
    DELIVERY // 納品済み
}
