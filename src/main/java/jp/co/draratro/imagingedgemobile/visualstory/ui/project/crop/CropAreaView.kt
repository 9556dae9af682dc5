package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View

import net.draratro.imagingedge.retouch.Orientation
import net.draratro.imagingedge.retouch.Point

/**
 * CropAreaView crop area view
 * Displays frame of the crop area and grid.
 */
class CropAreaView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    companion object {
        private const val GRID_COUNT = 10
    }

    private val framePaint: Paint
    private val gridPaint: Paint

    /**
     * Holds the default ViewFrame until initialize or updateOrientation runs.
     */
    private var originalCropAreaFrame = ViewFrame()

    private var cropAreaOrientation = CropAreaOrientation.LANDSCAPE
    private var cropAreaAspect = CropAreaAspect.ORIGINAL

    /**
     * 9 lines per direction, 4 floats each: 18 x 4 = 72 floats, all rewritten by updateCropArea.
     */
    private val gridLines = FloatArray((GRID_COUNT - 1) * 2 * 2 * 2) // Lines x 2(vertical + horizontal) x (pt1 + pt2) x (x + y)
    private val frameRect = RectF()

    init {
        framePaint = Paint().apply {
            color = Color.WHITE
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }

        gridPaint = Paint().apply {
            color = Color.GRAY
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }
    }

    /**
     * Initializes variables for CropAreaView.
     * @param cropAreaContainer A container view for the crop area.
     * @param imageSize Image size.
     * @param orientation Rotation angle.
     */
    fun initialize(cropAreaContainer: View, imageSize: Size, orientation: Orientation) {
        // The frame is recomputed from the container, image size and rotation, then the current
        // aspect and orientation are reapplied.
        originalCropAreaFrame = RetouchCropUtils.calculateRotateOriginalCropAreaFrame(
            cropAreaContainer, imageSize, orientation, Point(0f, 0f)
        )
        updateCropArea()
    }

    /**
     * Updates the crop area.
     * @param cropAreaContainer A container view for the crop area.
     * @param imageSize Image size.
     * @param orientation Rotation angle.
     */
    fun updateOrientation(cropAreaContainer: View, imageSize: Size, orientation: Orientation) {
        originalCropAreaFrame = RetouchCropUtils.calculateRotateOriginalCropAreaFrame(
            cropAreaContainer, imageSize, orientation, Point(0f, 0f)
        )
        updateCropArea()
    }

    /**
     * Updates drawing of crop area orientation.
     * @param cropAreaOrientation CropAreaOrientation(LANDSCAPE or PORTRAIT).
     */
    fun updateCropAreaOrientation(cropAreaOrientation: CropAreaOrientation) {
        this.cropAreaOrientation = cropAreaOrientation
        updateCropArea()
    }

    /**
     * Updates drawing of crop area aspect.
     * @param cropAreaAspect CropAreaAspect.
     */
    fun updateCropAreaAspect(cropAreaAspect: CropAreaAspect) {
        this.cropAreaAspect = cropAreaAspect
        updateCropArea()
    }

    /**
     * Updates crop area of the overlay view.
     */
    private fun updateCropArea() {
        val frame = RetouchCropUtils.calculateCropAreaFrame(
            originalCropAreaFrame, cropAreaOrientation, cropAreaAspect
        )

        // Inset by half the stroke width, since a stroke is centered on the rect edge; with 2f
        // that is 1px per side, keeping the frame inside the crop area.
        frameRect.set(
            frame.center.x - (frame.width / 2f) + (framePaint.strokeWidth / 2),
            frame.center.y - (frame.height / 2f) + (framePaint.strokeWidth / 2),
            frame.center.x + (frame.width / 2f) - (framePaint.strokeWidth / 2),
            frame.center.y + (frame.height / 2f) - (framePaint.strokeWidth / 2)
        )

        // Horizontal grid-lines follow the vertical ones in the same array.
        var index = 0

        // Sets vertical grid-lines.
        run {
            for (i in 1 until GRID_COUNT) {
                // Spacing comes from the uninset frame width; e.g. width 1000 gives offsets 100
                // through 900 from the inset left edge.
                val offsetX = (frame.width.toFloat() / GRID_COUNT) * i
                gridLines[index++] = frameRect.left + offsetX
                gridLines[index++] = frameRect.top
                gridLines[index++] = frameRect.left + offsetX
                gridLines[index++] = frameRect.bottom
            }
        }

        // Sets horizontal grid-lines.
        run {
            for (i in 1 until GRID_COUNT) {
                // Same spacing rule vertically, measured from the inset top edge.
                val offsetY = (frame.height.toFloat() / GRID_COUNT) * i
                gridLines[index++] = frameRect.left
                gridLines[index++] = frameRect.top + offsetY
                gridLines[index++] = frameRect.right
                gridLines[index++] = frameRect.top + offsetY
            }
        }

        // Requests onDraw so the new frame and grid are shown.
        invalidate()
    }

    /**
     * Callback for onDraw.
     * @param canvas Canvas
     */
    override fun onDraw(canvas: Canvas) {
        // The grid is drawn first so the frame is painted over it.
        canvas.drawLines(gridLines, gridPaint)
        canvas.drawRect(frameRect, framePaint)
    }
}
