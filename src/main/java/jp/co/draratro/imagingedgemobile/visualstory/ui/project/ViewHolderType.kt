/*
 * Lists the row kinds a RecyclerView can display, so the adapter can pick matching view holders.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/** RecyclerViewに表示するViewの種類 */
enum class ViewHolderType {
    CONTENT,

    /** イベントのラベル */
    LABEL_EVENT,

    /** シーンのラベル */
    LABEL_SCENE,

    /** 時刻のラベル */
    LABEL_TIME,

    /** リスト表示の各コンテンツ */
    LIST_CONTENT
}
