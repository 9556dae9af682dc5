package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/** ActionBarのUpボタンに表示するアイコンのスタイル */
enum class UpIndicatorStyle {
    /** バツマーク */
    CROSS,

    /** 戻る矢印 */
    ARROW,
}
