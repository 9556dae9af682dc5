/*
 * Maps a focus point, given in its own width/height space, onto source-image pixels and draws a
 * frame bitmap over it. updateSourcePosition turns the point into a square in source coordinates
 * when the point is assigned and when an image finishes loading. onDraw converts that square to
 * view coordinates using the current zoom and pan. The point and rect fields are reused on every
 * draw instead of being allocated each time.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import jp.co.draratro.imagingedgemobile.image.FocusPoint
import jp.co.draratro.imagingedgemobile.visualstory.R
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Extends SubsamplingScaleImageView with a focus point frame overlay and a "replaceImage" method
 * which swaps in a bitmap while keeping the visible area.
 */
class AnnotatedSubsamplingScaleImageView(context: Context, attr: AttributeSet?) :
    SubsamplingScaleImageView(context, attr) {

    constructor(context: Context) : this(context, null)

    private val paint = Paint().also {
        it.isAntiAlias = true
    }
    private val focusFrame: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_retouch_focus_check)

    private val sLeftTop = PointF()
    private val sRightBottom = PointF()
    private val vLeftTop = PointF()
    private val vRightBottom = PointF()
    private val vRect = RectF()

    /**
     * Every assignment, including null, triggers a recompute. Null leaves the old square in place,
     * but onDraw then draws nothing.
     */
    var focusPoint: FocusPoint? by Delegates.observable(null) { _, _, _ -> updateSourcePosition() }
    var isFocusPointVisible = true

    fun setImage(bitmap: Bitmap) {
        resetScaleAndCenter()
        setImage(ImageSource.bitmap(bitmap))
    }

    fun replaceImage(bitmap: Bitmap) {
        // Ratio of the new bitmap width to the current source width, and the height is scaled by
        // the same ratio. Swapping a 2000-pixel-wide image for a 1000-pixel-wide one gives 0.5: a
        // center of (800, 600) becomes (400, 300), and the view scale is doubled, so the same area
        // stays on screen. With no current center, the middle of the new bitmap is used.
        val scale = bitmap.width.toFloat() / sWidth
        val center = center?.let { PointF(it.x * scale, it.y * scale) } ?: PointF(
            bitmap.width / 2.0f,
            bitmap.height / 2.0f,
        )
        val state = ImageViewState(this.scale / scale, center, 0)
        super.setImage(ImageSource.bitmap(bitmap), state)
    }

    internal fun updateSourcePosition() {
        focusPoint?.let { fp ->
            val frameSize = min(sWidth, sHeight) / 7.0f
            sLeftTop.x = sWidth.toFloat() * fp.x / fp.width - frameSize / 2
            sLeftTop.y = sHeight.toFloat() * fp.y / fp.height - frameSize / 2
            sRightBottom.x = sLeftTop.x + frameSize
            sRightBottom.y = sLeftTop.y + frameSize
        }
    }

    override fun onImageLoaded() {
        super.onImageLoaded()
        updateSourcePosition()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // sourceToViewCoord needs the view's scale and translation, which are only available once
        // the image is ready.
        if (!isReady) return

        if (isFocusPointVisible) {
            focusPoint?.let {
                sourceToViewCoord(sLeftTop, vLeftTop)
                sourceToViewCoord(sRightBottom, vRightBottom)
                vRect.left = vLeftTop.x
                vRect.top = vLeftTop.y
                vRect.right = vRightBottom.x
                vRect.bottom = vRightBottom.y
                canvas.drawBitmap(focusFrame, null, vRect, paint)
            }
        }
    }
}
