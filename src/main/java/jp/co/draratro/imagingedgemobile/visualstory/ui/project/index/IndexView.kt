/*
 * Turns vertical touches on this LinearLayout into jumps to stored indexes. updateIndex keeps the
 * items, inflates one label row per item and splits the padded height equally among them. All
 * touches are intercepted, so the label rows never receive them. A press or a drag maps the y
 * position to a row, passes that row's index to EventHandler.scrollTo and fires a click with
 * haptic feedback, with onTouchStart and onTouchEnd around the gesture. idxPrev holds the last row
 * sent, so a drag reports only row changes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.index

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectIndexBinding

/**
 * A vertical sidebar to enable scrolling the Project Index List Header.
 */
class IndexView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface EventHandler {
        fun onTouchStart()
        fun scrollTo(idx: Int)
        fun onTouchEnd()
    }

    private val indices: MutableList<IndexItem> = mutableListOf()
    private var viewHeight: Int = 0
    var eventHandler: EventHandler? = null
    /**
     * Last row passed to the handler; it is set only while a handler is attached.
     */
    private var idxPrev: Int? = null

    init {
        isHapticFeedbackEnabled = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        // Row height stays 0 if updateIndex has not run with items, or ran before layout gave this
        // view a height; the gesture is then not consumed.
        if (viewHeight < 1) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                eventHandler?.onTouchStart()
                val result = doTouch(ev)
                if (result) {
                    performClick()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val result = doDrag(ev)
                if (result) {
                    performClick()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                eventHandler?.onTouchEnd()
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        return super.performClick()
    }

    fun updateIndex(data: List<IndexItem>) {
        indices.clear()
        removeAllViews()
        if (data.isEmpty()) return
        indices.addAll(data)
        // Integer division, e.g. height 1000 with 20 padding top and bottom and 26 items gives 960
        // / 26 = 36 px per row, leaving 24 px below the last row.
        viewHeight = (height - paddingBottom - paddingTop) / indices.size
        for (i in indices.indices) {
            val b = ItemProjectIndexBinding.inflate(LayoutInflater.from(context), this, false)
            // Child ids are set to list positions.
            b.root.id = i
            b.labelIndex.text = indices[i].label
            addView(b.root)
        }
    }

    private fun doDrag(ev: MotionEvent): Boolean {
        val idx = getTouchIdx(ev) ?: return false
        val prev = idxPrev
        // While dragging within one row nothing is re-sent, so feedback fires once per row
        // crossed.
        if (prev == null || idx != prev) {
            scrollTo(idx)
            return true
        }
        return false
    }

    private fun doTouch(ev: MotionEvent): Boolean {
        val idx = getTouchIdx(ev) ?: return false
        scrollTo(idx)
        return true
    }

    private fun scrollTo(idx: Int) {
        eventHandler?.let {
            it.scrollTo(indices[idx].index)
            idxPrev = idx
        }
    }

    private fun getTouchIdx(ev: MotionEvent): Int? {
        if (indices.isEmpty() || invalidArea(ev)) return null
        // For example, y = 100 with paddingTop 20 and row height 36 gives 80 / 36 = 2. The
        // leftover strip at the bottom would give row 26 of 26 items, which coerceIn clamps to 25.
        val idx = ((ev.y - paddingTop.toFloat()) / viewHeight.toFloat()).toInt()
        return idx.coerceIn(0, indices.size - 1)
    }

    private fun invalidArea(ev: MotionEvent): Boolean {
        // Touches in the top or bottom padding map to no row.
        return ev.y < paddingTop || ev.y > height - paddingBottom
    }
}
