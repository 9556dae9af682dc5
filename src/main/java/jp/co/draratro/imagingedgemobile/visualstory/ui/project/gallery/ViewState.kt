/*
 * Holds the gallery's grouping, tab and zoom level and derives the grid span and item layout from
 * them. Zoom methods step through ZoomLevel within limits set by orientation and device type,
 * refuse in event grouping or the delivery tab, and return whether the level changed. galleryWidth
 * must be set by the caller before layout values are useful.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.view.Gravity

/**
 * Gallery表示の状態（イベント/１時間毎/すべて表示、ズームレベル）
 *
 * @property orientation 画面方向
 * @property isTablet タブレットかどうか
 */
class ViewState(
    _zoomLevel: ZoomLevel,
    _dataGrouping: DataGrouping,
    private val orientation: Orientation,
    private val isTablet: Boolean
) {
    /**
     * Tablets default to four columns, phones to two; zoomToDefault and the delivery tab use this.
     */
    private val zoomLevelDefault: ZoomLevel =
        if (isTablet) ZoomLevel.FOUR else ZoomLevel.TWO

    var dataGrouping: DataGrouping = _dataGrouping
        private set

    private var galleryTab: GalleryTab = GalleryTab.ALL

    var zoomLevel: ZoomLevel = _zoomLevel
        private set

    var galleryWidth: Int = 0

    /**
     * Landscape never allows ONE, so an initial ONE is raised to TWO; with EVENT grouping zoomOut
     * refuses and ONE stays.
     */
    init {
        if (orientation == Orientation.LANDSCAPE && zoomLevel == ZoomLevel.ONE) {
            zoomOut()
        }
    }

    /**
     * GridLayoutManagerで指定するスパン.
     *
     * @return GridLayoutManagerで指定するスパン
     */
    fun getGallerySpan(): Int {
        return when (dataGrouping) {
            DataGrouping.TIME -> {
                // The delivery tab ignores the user's zoom and uses the default span.
                return when (galleryTab) {
                    GalleryTab.ALL -> zoomLevel.span
                    GalleryTab.DELIVERY -> zoomLevelDefault.span
                }
            }
            DataGrouping.EVENT -> 1
        }
    }

    fun getItemLayoutInfo(): ItemLayoutInfo {
        val width = when (dataGrouping) {
            // E.g. width 1080 at span 4 gives 270 per item; EVENT gives 1080 / 2.3 = 469. While
            // galleryWidth is 0 the width is 0.
            DataGrouping.TIME -> galleryWidth / getGallerySpan()
            DataGrouping.EVENT -> (galleryWidth / 2.3).toInt()
        }
        val gravity = when (zoomLevel) {
            ZoomLevel.ONE -> Gravity.START
            else -> Gravity.CENTER
        }
        val rightMargin = when (dataGrouping) {
            DataGrouping.EVENT -> 0
            // Right margin of 8 only for TEN, and for FOUR on phones, where FOUR is the densest
            // level.
            DataGrouping.TIME -> when (zoomLevel) {
                ZoomLevel.TEN -> 8
                ZoomLevel.FOUR -> if (isTablet) 0 else 8
                else -> 0
            }
        }
        return ItemLayoutInfo(width, gravity, rightMargin)
    }

    fun groupByEvent() {
        dataGrouping = DataGrouping.EVENT
    }

    fun groupByTime() {
        dataGrouping = DataGrouping.TIME
    }

    fun viewAll() {
        galleryTab = GalleryTab.ALL
    }

    fun viewDelivery() {
        galleryTab = GalleryTab.DELIVERY
    }

    fun zoomIn(): Boolean {
        if (dataGrouping == DataGrouping.EVENT || galleryTab == GalleryTab.DELIVERY) {
            return false
        }
        zoomLevel = when (zoomLevel) {
            ZoomLevel.TEN -> ZoomLevel.FOUR
            ZoomLevel.FOUR -> ZoomLevel.TWO
            ZoomLevel.TWO -> {
                // A single column is only allowed in portrait.
                if (orientation == Orientation.PORTRAIT) {
                    ZoomLevel.ONE
                } else {
                    return false
                }
            }
            ZoomLevel.ONE -> return false
        }
        return true
    }

    fun zoomOut(): Boolean {
        if (dataGrouping == DataGrouping.EVENT || galleryTab == GalleryTab.DELIVERY) {
            return false
        }
        zoomLevel = when (zoomLevel) {
            ZoomLevel.TWO -> ZoomLevel.FOUR
            // Only tablets go past FOUR to TEN.
            ZoomLevel.FOUR -> if (isTablet) ZoomLevel.TEN else return false
            ZoomLevel.ONE -> ZoomLevel.TWO
            ZoomLevel.TEN -> return false
        }
        return true
    }

    fun zoomToDefault(): Boolean {
        if (dataGrouping == DataGrouping.EVENT || galleryTab == GalleryTab.DELIVERY) {
            return false
        }
        if (zoomLevel != zoomLevelDefault) {
            zoomLevel = zoomLevelDefault
            return true
        }
        return false
    }
}
