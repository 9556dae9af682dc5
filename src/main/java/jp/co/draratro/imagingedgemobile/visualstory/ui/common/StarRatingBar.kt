/*
 * Draws five star bitmaps side by side and lets the user set a rating from 0 to 5 by tapping or
 * dragging. onDraw rebuilds the star rectangles from the view size, and touch handling maps x
 * positions to a rating through those rectangles. A drag counts only after moving more than 5 dp,
 * and from then on the parent is asked not to take the gesture. The listener gets fromUser=true on
 * each finger release and false on each assignment to rating.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jp.co.draratro.imagingedgemobile.visualstory.R
import kotlin.math.abs

class StarRatingBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint().apply {
        isAntiAlias = true
    }
    private val starOff: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_star_off)
    private val starOn: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_star_on)

    private val rect = arrayOf(RectF(), RectF(), RectF(), RectF(), RectF())
    private var value: Int = 0

    private var startRawX: Float = 0f
    private var startValue = 0
    private var isMoved = false

    private var listener : OnRatingBarChangeListener? = null

    var rating: Int
        get() = value
        set(value) {
            this.value = value
            invalidate()
            listener?.onRatingChanged(this, this.value, false)
        }

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener) {
        this.listener = listener
    }

    fun interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: StarRatingBar, rating: Int, fromUser: Boolean)
    }

    /**
     * This uses the rectangles from the last onDraw. For example, a width of 500 gives 100 px per
     * star, so x=250 gives 250/500*5=2.5, which truncates to 2, plus 1, for a rating of 3. At
     * x=500 the result is 6, which is capped at 5.
     */
    private fun ratingAt(x: Float): Int {
        val start = rect.first().left
        val end = rect.last().right

        return when {
            x < start -> 0
            x > end -> rect.size
            else -> (((x.coerceIn(start, end) / (end - start) * rect.size).toInt()) + 1).coerceAtMost(rect.size)
        }
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isMoved = false
                startRawX = event.rawX
                startValue = value
            }
            MotionEvent.ACTION_MOVE -> {
                val diff = abs(event.rawX - startRawX)
                // rawX is in pixels, so it is converted to dp before the comparison. At density 3,
                // a 12 px move is 4 dp and stays below the threshold.
                if(diff.toDp(context) > THRESHOLD_X) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    value = ratingAt(event.x)
                    if(value != startValue) {
                        isMoved = true
                    }
                } else {
                    // This returns before invalidate, so small jitters neither change the rating
                    // nor redraw the view.
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                value = ratingAt(event.x)
                // Tapping the star that matches the current rating clears the rating. At rating 3,
                // a tap on the third star gives 3 again and resets to 0.
                if(!isMoved && value == startValue) {
                    value = 0
                }
                listener?.onRatingChanged(this, value, true)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // A cancelled gesture restores the rating from ACTION_DOWN and does not notify the
                // listener.
                value = startValue
            }
            else -> parent.requestDisallowInterceptTouchEvent(false)
        }
        invalidate()
        return true
    }

    private fun calcRect() {
        val w = width.toFloat() / rect.size
        // Star height keeps the bitmap's aspect ratio, and the row is centred vertically. A
        // 500×120 view with 48×48 bitmaps gives 100×100 stars at top 10.
        val h = w * starOn.height / starOn.width
        for (i in rect.indices) {
            rect[i].left = i * w
            rect[i].top = (height - h) / 2
            rect[i].right = (i + 1) * w
            rect[i].bottom = rect[i].top + h
        }
    }

    override fun onDraw(canvas: Canvas) {
        calcRect()
        for (i in rect.indices) {
            val icon = if (i < value) starOn else starOff
            canvas.drawBitmap(icon, null, rect[i], paint)
        }
    }

    private fun Float.toDp(context: Context) : Float {
        return this / context.resources.displayMetrics.density
    }

    companion object {
        private const val THRESHOLD_X = 5f
    }

}
