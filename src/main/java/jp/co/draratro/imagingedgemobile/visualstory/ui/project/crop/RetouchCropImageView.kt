/*
 * Shows a bitmap rotated to the chosen orientation and scaled to the crop frame, drawn through a
 * matrix that translates, tilts and scales it, and lets the user drag and pinch it behind the crop
 * area. initialize must run first: it builds the crop frames, the bitmap and the
 * scaleGestureDetector that onTouchEvent uses. Touch, tilt, orientation and cancel calls change
 * matrixPrams; applyEffect rebuilds mat from it and redraws, and modifyPosition shifts the
 * translation through RetouchCropUtils after the frame, tilt or a finger release changes.
 * getMorphoTiltParams turns the current placement into crop corners normalized to 0..1 in image
 * space, remapped to the given orientation.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan
import net.draratro.imagingedge.retouch.Orientation
import net.draratro.imagingedge.retouch.Point
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

/**
 * View for RetouchCrop
 */
class RetouchCropImageView(context: Context, attr: AttributeSet) : View(context, attr) {
    /** bitmap */
    private var bitmap: Bitmap? = null

    /** Bitmap for compare */
    private var defaultBitmap: Bitmap? = null

    /** paint object */
    private val paint = Paint()

    /** matrix object for applying transformation parameters */
    private var mat = Matrix()

    /** View frame */
    private var originalCropAreaFrame = ViewFrame()
    /**
     * Derived from originalCropAreaFrame by updateCropArea; its center is the pivot for both the
     * tilt rotation and the scale in applyEffect.
     */
    private var cropAreaFrame = ViewFrame()
    /**
     * Together with cropAreaAspect, this selects the frame in updateCropArea and takes part in the
     * identity check of getMorphoTiltParams.
     */
    private var cropAreaOrientation = CropAreaOrientation.LANDSCAPE
    private var cropAreaAspect = CropAreaAspect.ORIGINAL
    /** Offset of the crop area container */
    private var cropAreaContainerOffset = Point( 0F, 0F)

    /**
     * Last finger position, set on ACTION_DOWN and after each move, so updatePosition applies only
     * the delta since the previous event.
     */
    private var beforePosX = 0F
    private var beforePosY = 0F
    /**
     * scaleFactor seen in the previous onScale callback; modifyScale resets it to 1 when the
     * finger lifts, so the next pinch starts from 1.
     */
    private var beforeOnScaleFactor = 1F
    /**
     * Holds translation, tilt, tiltScale and pinchScale; applyEffect reads only this, and
     * clickCancel replaces it whole.
     */
    private var matrixPrams = MatrixParams()

    /**
     * Kotlin lateinit: a touch before initialize has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scaleGestureDetector: ScaleGestureDetector

    /**
     * setupCropArea runs first because the scaled bitmap takes its width and height from
     * cropAreaFrame.
     */
    fun initialize(bitmap: Bitmap,
                   cropAreaContainer: View,
                   imageSize: Size,
                   orientation: Orientation,
                   transformTilt1: TransformTilt1?,
                   transformRotate: TransformRotate) {

        // Set up for cropping area
        setupCropArea(cropAreaContainer, imageSize, orientation)

        // Keep the original image for comparison and create the rotated image
        defaultBitmap = bitmap
        val rotatedBitmap = createRotatedImage(bitmap, orientation)

        // Set up for the rotated image to be used to apply effect
        this.bitmap = Bitmap.createScaledBitmap(
                rotatedBitmap,
                cropAreaFrame.width,
                cropAreaFrame.height,
                true
        )

        // With null tilt parameters, matrixPrams keeps whatever values it already holds.
        if (transformTilt1 != null) {
            val radians = Math.abs(Math.toRadians(matrixPrams.tilt.toDouble()))
            val bitmapSize = Size(this.bitmap!!.width, this.bitmap!!.height)
            // The returned pair gives tiltScale first and pinchScale second.
            val scales = RetouchCropUtils.calculateScaleFromMorphoParam(
                transformTilt1, transformRotate, Size(rotatedBitmap.width, rotatedBitmap.height), bitmapSize,
                cropAreaOrientation, cropAreaAspect, radians)
            matrixPrams.tiltScale = scales.first
            matrixPrams.pinchScale = scales.second
            matrixPrams.transform = RetouchCropUtils.calculateTransformFromMorphoParam(
                    transformTilt1, transformRotate, bitmapSize)
        }

        scaleGestureDetector = ScaleGestureDetector(context, simpleOnScaleGestureListener)

        // applyEffect draws with the restored parameters; updateCropArea then applies orientation
        // and aspect and re-fits the position, which calls applyEffect again.
        applyEffect()
        updateCropArea()
    }

    /**
     * Resets translation, tilt and scales but keeps the bitmap and the crop orientation and
     * aspect.
     */
    fun clickCancel() {
        matrixPrams = MatrixParams()
        applyEffect()
    }

    /**
     * Rebuilds the bitmap for a new orientation while carrying the user's translation over,
     * rotated and rescaled.
     */
    fun updateOrientation( bitmap: Bitmap,
                           cropAreaContainer: View,
                           imageSize: Size,
                           orientation: Orientation) {

        // Set up for cropping area
        setupCropArea(cropAreaContainer, imageSize, orientation)

        // Create rotated image
        val rotatedBitmap = createRotatedImage(bitmap, orientation)

        // The old height is compared with the new width, so the ratio is the resize factor when
        // the new orientation swaps the axes; 1 stands in when there was no bitmap.
        val beforeBitmapWidth = this.bitmap?.height?.toFloat() ?: 1F
        this.bitmap = Bitmap.createScaledBitmap(
                rotatedBitmap,
                cropAreaFrame.width,
                cropAreaFrame.height,
                true
        )
        val scale = (this.bitmap?.width?.toFloat() ?: 1F) / beforeBitmapWidth

        val posX = matrixPrams.transform.x
        val posY = matrixPrams.transform.y
        // Turns the offset a quarter turn and rescales it: (x, y) becomes (-y·s, x·s); e.g. (10,
        // 20) with s 0.75 gives (-15, 7.5).
        matrixPrams.transform = Point(-posY * scale, posX * scale)

        applyEffect()
    }

    private fun setupCropArea(cropAreaContainer: View,
                              imageSize: Size,
                              orientation: Orientation) {

        // The container's own x and y are passed so the frame is placed in view coordinates.
        originalCropAreaFrame = RetouchCropUtils.calculateRotateOriginalCropAreaFrame(
                cropAreaContainer,
                imageSize,
                orientation,
                Point(cropAreaContainer.x, cropAreaContainer.y))

        // Starts from the full frame; updateCropArea later narrows it by orientation and aspect.
        cropAreaFrame = originalCropAreaFrame
        // applyEffect adds this offset to the translation, so with a zero transform the bitmap's
        // top-left sits at the frame's top-left corner.
        cropAreaContainerOffset = Point(
                originalCropAreaFrame.vertexes.leftTop.x,
                originalCropAreaFrame.vertexes.leftTop.y)
    }

    /**
     * Returns a new bitmap turned by the degrees mapped from orientation, with filtering on.
     */
    private fun createRotatedImage(bitmap: Bitmap, orientation: Orientation): Bitmap {
        val rot = RetouchCropUtils.changeOrientationToValue(orientation)

        val mat = Matrix()
        mat.postRotate(rot.toFloat())

        return Bitmap.createBitmap(bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                mat,
                true)
    }

    /**
     * Update the orientation of cropping area
     */
    fun updateCropAreaOrientation(cropAreaOrientation: CropAreaOrientation) {
        this.cropAreaOrientation = cropAreaOrientation

        updateCropArea()
    }

    /**
     * Update the aspect of cropping area
     */
    fun updateCropAreaAspect(cropAreaAspect: CropAreaAspect) {
        this.cropAreaAspect = cropAreaAspect

        updateCropArea()
    }

    /**
     * Update the cropping area
     */
    private fun updateCropArea() {

        // Always derived from the original frame, so repeated orientation or aspect changes do not
        // compound.
        cropAreaFrame = RetouchCropUtils.calculateCropAreaFrame(
                originalCropAreaFrame,
                cropAreaOrientation,
                cropAreaAspect
        )

        // The new frame may no longer be covered by the image, so the position is corrected.
        modifyPosition()
    }

    /**
     * Update the tilt value
     */
    fun updateTilt(value: Float) {
        // The tilt is stored even with no bitmap; only the scale update and correction are
        // skipped.
        matrixPrams.tilt = value

        val bitmap = bitmap ?: return
        val size = Size(bitmap.width, bitmap.height)

        // tiltScale depends on the angle and bitmap size; the angle itself is applied in
        // applyEffect.
        matrixPrams.tiltScale = RetouchCropUtils.calculateTiltScale(
                value, size
        )

        modifyPosition()
    }

    /**
     * Modify the relative position between cropping area and image
     */
    private fun modifyPosition() {
        // Corners come from mat as last built by applyEffect, not from matrixPrams directly.
        val imageVertexes = getImageVertexes()
        val transYX = RetouchCropUtils.calculateModifyPoint(
                imageVertexes,
                cropAreaFrame.vertexes,
                matrixPrams.tilt,
                matrixPrams.tiltScale * matrixPrams.pinchScale
        )

        val posX = matrixPrams.transform.x
        val posY = matrixPrams.transform.y
        // The correction is added to, not substituted for, the current translation.
        matrixPrams.transform = Point(posX + transYX.x, posY + transYX.y)

        applyEffect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bitmap?.let {
            canvas.drawBitmap(it, mat, paint)
        }
    }

    /**
     * Reports the click as handled regardless of the base result.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        // Every event goes to the detector before the action is handled, so pinches update
        // pinchScale alongside panning.
        scaleGestureDetector.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Only single-finger moves pan; with two fingers only the pinch applies.
                if (event.pointerCount == 1) {
                    updatePosition(event.x, event.y)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                beforePosX = event.x
                beforePosY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Scale is clamped before the position is re-fitted, because modifyPosition uses
                // the clamped scale to find the image corners.
                modifyScale()
                modifyPosition()
            }
        }

        return true
    }

    private val simpleOnScaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Adds the change in factor since the previous callback; e.g. 1.00 then 1.05 adds 0.05
            // to pinchScale.
            matrixPrams.pinchScale += detector.scaleFactor - beforeOnScaleFactor
            applyEffect()
            beforeOnScaleFactor = detector.scaleFactor
            return super.onScale(detector)
        }
    }

    /**
     * Update the position
     */
    private fun updatePosition(posX: Float, posY: Float) {
        // Converts the screen delta into a translation in the matrix's pre-rotation, pre-scale
        // space using tilt and the combined scale.
        val transXY = RetouchCropUtils.calculateTransformPoint(
                Point(beforePosX, beforePosY),
                Point(posX, posY),
                matrixPrams.tilt,
                matrixPrams.tiltScale * matrixPrams.pinchScale
        )

        val transXYBefore = matrixPrams.transform
        matrixPrams.transform = Point(transXYBefore.x + transXY.x, transXYBefore.y + transXY.y)

        // The delta is always measured from the last handled move.
        beforePosX = posX
        beforePosY = posY

        applyEffect()
    }

    private fun modifyScale() {
        beforeOnScaleFactor = 1F
        // Keeps pinch scale within 1 to 2 on release; 2.4 becomes 2.0 and 0.8 becomes 1.0.
        matrixPrams.pinchScale = matrixPrams.pinchScale.coerceAtMost(2.0F)
                .coerceAtLeast(1.0F)
        applyEffect()
    }

    /**
     * Apply all transformation effect
     */
    private fun applyEffect() {
        // post calls apply in sequence: translate first, then rotate and scale about the crop
        // center; changing the order changes what transform means for every caller.
        val mat = Matrix()
        mat.postTranslate(
                matrixPrams.transform.x + cropAreaContainerOffset.x,
                matrixPrams.transform.y + cropAreaContainerOffset.y
        )
        mat.postRotate(matrixPrams.tilt, cropAreaFrame.center.x, cropAreaFrame.center.y)
        mat.postScale(
                matrixPrams.tiltScale * matrixPrams.pinchScale,
                matrixPrams.tiltScale * matrixPrams.pinchScale,
                cropAreaFrame.center.x,
                cropAreaFrame.center.y
        )

        // Stored for onDraw and for getImageVertexes.
        this.mat = mat
        invalidate()
    }

    /**
     * Get image vertexes based on current transform matrix
     */
    private fun getImageVertexes(): Vertexes {
        // With no bitmap an empty Vertexes is returned.
        val bitmap = bitmap ?: return Vertexes()

        // Bitmap corners in order leftTop, rightTop, rightBottom, leftBottom, mapped to view
        // coordinates below.
        val p1 = floatArrayOf(0f, 0f)
        val p2 = floatArrayOf(bitmap.width.toFloat(), 0f)
        val p3 = floatArrayOf(bitmap.width.toFloat(), bitmap.height.toFloat())
        val p4 = floatArrayOf(0f, bitmap.height.toFloat())

        mat.mapPoints(p1)
        mat.mapPoints(p2)
        mat.mapPoints(p3)
        mat.mapPoints(p4)

        return Vertexes(
            Point(p1[0], p1[1]),
            Point(p2[0], p2[1]),
            Point(p3[0], p3[1]),
            Point(p4[0], p4[1])
        )
    }

    /**
     * Uses bitmap and defaultBitmap with !!, so it throws before initialize has set them.
     */
    fun getMorphoTiltParams(orientation: Orientation): TransformTilt1 {
        val cropOrientation = if (bitmap!!.width >= bitmap!!.height)
            CropAreaOrientation.LANDSCAPE else
            CropAreaOrientation.PORTRAIT

        // Return the unmodified parameters when tilt is 0, scale is 1 and crop is the original aspect
        val detectedRatio = RetouchCropUtils.calculateCropAreaAspect(cropAreaAspect, Size(defaultBitmap!!.width, defaultBitmap!!.height))
        // Values are rounded to four decimals; a tilt of 0.00003 counts as zero, and a pinch of
        // 1.00004 counts as one.
        if (detectedRatio == CropAreaAspect.ORIGINAL &&
            cropAreaOrientation == cropOrientation &&
            (matrixPrams.tilt * 10000.0).roundToInt() / 10000.0 == 0.0 &&
            (matrixPrams.pinchScale * 10000.0).roundToInt() / 10000.0 == 1.0) {
            // Return the identity morpho parameters
            return TransformTilt1(
                null,
                null,
                Point(0.0f, 0.0f),
                Point(1.0f, 0.0f),
                Point(0.0f, 1.0f),
                Point(1.0f, 1.0f))
        }

        // The absolute angle is used; the sign picks the branch below.
        val radians = Math.abs(Math.toRadians(matrixPrams.tilt.toDouble()))
        val currentVertexes = getImageVertexes()

        // calculate rotated and scaled image width and height
        val imageWidth = (currentVertexes.rightTop.x - currentVertexes.leftTop.x) /
                cos(radians).toFloat()
        val imageHeight = (currentVertexes.rightBottom.y - currentVertexes.rightTop.y) /
                cos(radians).toFloat()

        // calculate original point
        val cropWidth = cropAreaFrame.width
        val cropHeight = cropAreaFrame.height
        // Projections of the crop sides onto the tilted image axes: dxA, dyA from the width, dxB,
        // dyB from the height.
        val dxA = cropWidth.toFloat() * cos(radians).toFloat()
        val dyA = cropWidth.toFloat() * sin(radians).toFloat()
        val dxB = cropHeight.toFloat() * sin(radians).toFloat()
        val dyB = cropHeight.toFloat() * cos(radians).toFloat()

        var posX1: Float
        var posY1: Float
        var posX2: Float
        var posY2: Float
        var posX3: Float
        var posY3: Float
        var posX4: Float
        var posY4: Float
        // The sign of the tilt decides which image corner anchors the offset and how corners map
        // to positions.
        if (matrixPrams.tilt >= 0) {
            val moveX = (
                    cropAreaFrame.vertexes.leftTop.x - currentVertexes.leftTop.x + (cropAreaFrame.vertexes.leftTop.y - currentVertexes.leftTop.y).toFloat() * tan(
                        (radians)
                    ).toFloat()) * cos(
                radians
            ).toFloat()
            val moveY = (
                    cropAreaFrame.vertexes.rightTop.y - currentVertexes.rightTop.y + (currentVertexes.rightTop.x - cropAreaFrame.vertexes.rightTop.x).toFloat() * tan(
                        radians
                    ).toFloat()) * cos(radians).toFloat()

            // Dividing by image width and height turns distances into 0..1 coordinates of the
            // image.
            posX1 = (moveX) / imageWidth
            posY1 = (moveY + dyA) / imageHeight

            posX2 = (moveX + dxB) / imageWidth
            posY2 = (moveY + dyA + dyB) / imageHeight

            posX3 = (moveX + dxA) / imageWidth
            posY3 = moveY / imageHeight

            posX4 = (moveX + dxA + dxB) / imageWidth
            posY4 = (moveY + dyB) / imageHeight
        } else {
            val moveX = (
                    cropAreaFrame.vertexes.leftBottom.x - currentVertexes.leftBottom.x + (currentVertexes.leftBottom.y - cropAreaFrame.vertexes.leftBottom.y).toFloat() * tan(
                        radians
                    ).toFloat()) * cos(
                radians
            ).toFloat()
            val moveY = (
                    cropAreaFrame.vertexes.leftTop.y - currentVertexes.leftTop.y + (cropAreaFrame.vertexes.leftTop.x - currentVertexes.leftTop.x).toFloat() * tan(
                        radians
                    ).toFloat()) * cos(radians).toFloat()

            posX1 = (moveX + dxB) / imageWidth
            posY1 = moveY / imageHeight

            posX2 = moveX / imageWidth
            posY2 = (moveY + dyB) / imageHeight

            posX3 = (moveX + dxA + dxB) / imageWidth
            posY3 = (moveY + dyA) / imageHeight

            posX4 = (moveX + dxA) / imageWidth
            posY4 = (moveY + dyA + dyB) / imageHeight
        }

        // Adjust position
        // over size and under 0
        val dstSize = 1F
        // If the right corners pass 1, all x values shift left by the excess; e.g. max 1.03 shifts
        // each by 0.03.
        val scaleX = max(posX3, posX4)
        if ( scaleX > dstSize) {
            val moveX = scaleX - dstSize
            posX1 -= moveX
            posX2 -= moveX
            posX3 -= moveX
            posX4 -= moveX
        }

        // The same shift for y, using the lower corners.
        val scaleY = max(posY2, posY4)
        if ( scaleY > dstSize) {
            val moveY = scaleY - dstSize
            posY1 -= moveY
            posY2 -= moveY
            posY3 -= moveY
            posY4 -= moveY
        }

        // After shifting, negative coordinates are clamped to 0.
        posX1 = max(posX1, 0F)
        posY1 = max(posY1, 0F)
        posX2 = max(posX2, 0F)
        posY2 = max(posY2, 0F)
        posX3 = max(posX3, 0F)
        posY3 = max(posY3, 0F)
        posX4 = max(posX4, 0F)
        posY4 = max(posY4, 0F)

        // make tilt param
        return when (orientation) {
            // At 0 degrees corners pass through unchanged; other cases swap and mirror axes, e.g.
            // at 90 degrees a point (x, y) becomes (y, 1 − x), with corners reordered to match.
            Orientation.DEGREE_0 -> TransformTilt1(
                    null,
                    null,
                    Point(posX1, posY1),
                    Point(posX3, posY3),
                    Point(posX2, posY2),
                    Point(posX4, posY4)
            )
            Orientation.DEGREE_90 -> TransformTilt1(
                    null,
                    null,
                    Point(posY3, 1 - posX3),
                    Point(posY4, 1 - posX4),
                    Point(posY1, 1 - posX1),
                    Point(posY2, 1 - posX2)
            )
            Orientation.DEGREE_180 -> TransformTilt1(
                    null,
                    null,
                    Point(1 - posX4, 1 - posY4),
                    Point(1 - posX2, 1 - posY2),
                    Point(1 - posX3, 1 - posY3),
                    Point(1 - posX1, 1 - posY1)
            )
            Orientation.DEGREE_270 -> TransformTilt1(
                    null,
                    null,
                    Point(1 - posY2, posX2),
                    Point(1 - posY1, posX1),
                    Point(1 - posY4, posX4),
                    Point(1 - posY3, posX3)
            )
        }
    }
}
