/*
 * A coordinator layout that takes over multi-finger touches to detect pinches and reports each
 * finished pinch to utilHandler as a zoom in or out. onInterceptTouchEvent sets isPinch when a
 * second finger goes down and clears it on the next first touch. While isPinch is set, the layout
 * keeps the events from its children, and onTouchEvent feeds them to the scale detector.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.coordinatorlayout.widget.CoordinatorLayout

class GestureLayout(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    /**
     * When this is null, pinches are still detected and intercepted but lead to no zoom.
     */
    var utilHandler: UtilHandler? = null

    private var isPinch: Boolean = false
    private val pinchListner: ScaleGestureDetector.SimpleOnScaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            val handler = utilHandler
            // Direction comes from the last span change: previous 200 px and current 260 px gives
            // IN, and 260 to 200 gives OUT.
            handler?.doZoom(if (detector.previousSpan < detector.currentSpan) ZoomDirection.IN else ZoomDirection.OUT)
        }
    }
    private val pinchDetector = ScaleGestureDetector(context, pinchListner)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val newEvent = ev ?: return false
        when (newEvent.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                isPinch = true
            }
            MotionEvent.ACTION_DOWN -> {
                isPinch = false
            }
        }
        // After a second finger lands, every later event of the gesture is intercepted until the
        // next ACTION_DOWN.
        return if (isPinch) true else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val newEvent = ev ?: return false
        if (newEvent.actionMasked == MotionEvent.ACTION_UP || newEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
            // This runs on every up or cancel that reaches this layout, whether or not a pinch
            // happened.
            this.performClick()
        }
        return if (isPinch) pinchDetector.onTouchEvent(ev) else super.onTouchEvent(ev)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    interface UtilHandler {
        fun doZoom(direction: ZoomDirection)
    }
}
