package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import android.util.Size
import android.view.View
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan
import net.draratro.imagingedge.retouch.Orientation
import net.draratro.imagingedge.retouch.Point
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

/**
 * This class provides utility functions to support retouch image operations, particularly cropping.
 */
object RetouchCropUtils {

    /**
     * Clamp range for a tilt read back from the tilt parameters.
     */
    private const val TILT_MIN = -45f
    private const val TILT_MAX = 45f

    /**
     * Ratios are long side over short side. They are compared after rounding to two decimals: 1.5,
     * 1.33, 1.78 and 1.0.
     */
    private const val THREE_TO_TWO = 1.5f
    private const val FOUR_TO_THREE = 1.333_333_4f
    private const val SIXTEEN_TO_NINE = 1.777_777_8f
    private const val ONE_TO_ONE = 1.0f

    /**
     * Returns orientation changed from [orientation]
     */
    fun getChangedOrientation(orientation: Orientation): Orientation = when (orientation) {
        // Each call advances 90 degrees, and four calls return to the start. DEGREE_270 falls
        // through to DEGREE_0.
        Orientation.DEGREE_0 -> Orientation.DEGREE_90
        Orientation.DEGREE_90 -> Orientation.DEGREE_180
        Orientation.DEGREE_180 -> Orientation.DEGREE_270
        else -> Orientation.DEGREE_0
    }

    /**
     * Returns crop area orientation changed from [cropAreaOrientation]
     */
    fun getChangedCropAreaOrientation(
        cropAreaOrientation: CropAreaOrientation
    ): CropAreaOrientation = when (cropAreaOrientation) {
        // Toggles, so any value other than LANDSCAPE becomes LANDSCAPE.
        CropAreaOrientation.LANDSCAPE -> CropAreaOrientation.PORTRAIT
        else -> CropAreaOrientation.LANDSCAPE
    }

    /**
     * Returns Float value in case 0, 90, 180, 270 that matched [Orientation]
     */
    fun changeOrientationToValue(orientation: Orientation): Float = when (orientation) {
        // The else branch covers DEGREE_270.
        Orientation.DEGREE_0 -> 0f
        Orientation.DEGREE_90 -> 90f
        Orientation.DEGREE_180 -> 180f
        else -> 270f
    }

    /**
     * Calculates the scaling factor needed to fit the entire image within a frame when [tilt] is applied.
     *
     * This function computes a scale factor that compensates for the size increase caused by rotation.
     * When an image is rotated, its bounding box becomes larger than the original dimensions.
     * This function calculates how much to scale the image down to fit perfectly within its original frame.
     *
     * The transformation uses the following formula:
     * scale = (aspectRatio × sin(|θ|) + cos(|θ|))
     *
     * Where:
     * - aspectRatio = max(width, height) / min(width, height)
     * - θ (theta) is the tilt angle in degrees
     *
     * Examples:
     * - No rotation (0°): scale = aspectRatio × sin(0) + cos(0) = 1.0
     * - 45° rotation: scale = aspectRatio × sin(π/4) + cos(π/4) ≈ aspectRatio × 0.707 + 0.707
     * - 90° rotation: scale = aspectRatio × sin(π/2) + cos(π/2) = aspectRatio
     *
     * @param tilt The tilt angle in degrees.
     * @param imageSize The original size of the image.
     * @return The scaling factor to apply to the rotated image to fit it perfectly within the frame.
     */
    fun calculateTiltScale(
        tilt: Float,
        imageSize: Size
    ): Float {
        val maxValue: Float
        val minValue: Int
        // The long side is divided by the short one, so the ratio is at least 1 in either
        // orientation. A zero side gives Infinity or NaN, since the division is in Float.
        if (imageSize.width >= imageSize.height) {
            maxValue = imageSize.width.toFloat()
            minValue = imageSize.height
        } else {
            maxValue = imageSize.height.toFloat()
            minValue = imageSize.width
        }
        val aspectRatio = maxValue / minValue

        // abs makes +θ and -θ give the same scale. Example: 4000×3000 at 10° gives 1.333 × 0.1736
        // + 0.9848 ≈ 1.216.
        val radian = abs(Math.toRadians(tilt.toDouble()))
        val scale = aspectRatio * sin(radian) + cos(radian)
        return scale.toFloat()
    }

    /**
     * Calculates the modified vertex coordinates when the image is tilted and positioned with an offset.
     *
     * This function takes image vertexes, crop area vertexes, tilt angle, and scaling factor to compute
     * the adjusted coordinates for the image vertexes. It calculates how much each corner of the image needs to move
     * to align with the crop area, taking into account the rotation applied to the image.
     *
     * The function determines the direction and magnitude of movement needed based on the tilt angle,
     * ensuring that the image properly fits within the crop area despite rotation transformations.
     *
     * Special handling is implemented for positive versus negative tilt angles to account for
     * the different geometric effects of rotation in each case.
     *
     * @param imageVertexes The original vertex coordinates of the tilted image.
     * @param cropAreaVertexes The vertex coordinates of the crop area.
     * @param tilt The tilt angle in degrees.
     * @param scale The scaling factor to apply to the coordinates.
     * @return A [Point] representing the adjusted offset values for the image vertexes.
     */
    fun calculateModifyPoint(
        imageVertexes: Vertexes,
        cropAreaVertexes: Vertexes,
        tilt: Float,
        scale: Float
    ): Point {
        // Corrections from opposite sides can both apply and partly cancel. Each is divided by
        // scale to undo the display scale. Example: tilt 0 gives tan 0 and cos 1, so imageLT.x
        // 110, cropLT.x 100 and scale 2 give x = -5.
        var x = 0f
        var y = 0f
        // The angle is made positive, and the sign of tilt picks which pair of edges is tested for
        // each axis.
        val radian = abs(Math.toRadians(tilt.toDouble()))
        // between 45° and 0°
        if (tilt >= 0f) {
            // Each diff is how far an image edge overshoots the matching crop corner: the plain
            // coordinate gap, less the tan term for the slope of the tilted edge, then multiplied
            // by cos. A negative diff means that side needs no correction, so it is skipped.
            var diff = (imageVertexes.leftTop.x - cropAreaVertexes.leftTop.x - (cropAreaVertexes.leftTop.y - imageVertexes.leftTop.y) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                x -= diff.toFloat() / scale
            }
            diff = (imageVertexes.rightTop.y - cropAreaVertexes.rightTop.y - (imageVertexes.rightTop.x - cropAreaVertexes.rightTop.x) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                y -= diff.toFloat() / scale
            }
            diff = (cropAreaVertexes.rightBottom.x - imageVertexes.rightBottom.x - (imageVertexes.rightBottom.y - cropAreaVertexes.rightBottom.y) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                x += diff.toFloat() / scale
            }
            diff = (cropAreaVertexes.leftBottom.y - imageVertexes.leftBottom.y - (cropAreaVertexes.leftBottom.x - imageVertexes.leftBottom.x) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                y += diff.toFloat() / scale
            }
        } else {
            // between 0° and -45°
            var diff = (imageVertexes.leftTop.y - cropAreaVertexes.leftTop.y - (cropAreaVertexes.leftTop.x - imageVertexes.leftTop.x) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                y -= diff.toFloat() / scale
            }
            diff = (cropAreaVertexes.rightTop.x - imageVertexes.rightTop.x - (cropAreaVertexes.rightTop.y - imageVertexes.rightTop.y) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                x += diff.toFloat() / scale
            }
            diff = (cropAreaVertexes.rightBottom.y - imageVertexes.rightBottom.y - (imageVertexes.rightBottom.x - cropAreaVertexes.rightBottom.x) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                y += diff.toFloat() / scale
            }
            diff = (imageVertexes.leftBottom.x - cropAreaVertexes.leftBottom.x - (imageVertexes.leftBottom.y - cropAreaVertexes.leftBottom.y) * tan(radian)) * cos(radian)
            if (0 <= diff) {
                x -= diff.toFloat() / scale
            }
        }
        return Point(x, y)
    }

    /**
     * Performs calculation adjusted for rotation angle and scale to calculate touch point
     */
    fun calculateTransformPoint(
        before: Point,
        new: Point,
        tilt: Float,
        scale: Float
    ): Point {
        var x: Float
        var y: Float

        val radian = Math.abs(Math.toRadians(tilt.toDouble()))
        // Dividing by scale turns a screen-space drag into image-space units before rotating.
        val diff = Point((new.x - before.x) / scale, (new.y - before.y) / scale)

        // Both branches rotate the scaled drag delta by -tilt into image axes. Example: tilt 30,
        // drag (10, 0), scale 1 gives (8.66, -5).
        if (tilt >= 0f) {
            x = 0 + (diff.x * cos(radian)).toFloat()
            y = 0 + (-diff.x * sin(radian)).toFloat()
            x += (sin(radian) * diff.y).toFloat()
            y += (cos(radian) * diff.y).toFloat()
        } else {
            x = 0 + (cos(radian) * diff.x).toFloat()
            y = 0 + (sin(radian) * diff.x).toFloat()
            x += (-sin(radian) * diff.y).toFloat()
            y += (cos(radian) * diff.y).toFloat()
        }
        return Point(x, y)
    }

    /**
     * This function calculates and generates a new frame by fitting a crop area into a container layout
     * while considering the original image size and current rotation orientation.
     *
     * The calculation follows these steps:
     * 1. Determines the appropriate aspect ratio based on rotation (portrait/landscape)
     * 2. Calculates the maximum viewport size that fits within the container while maintaining the aspect ratio
     * 3. Adjusts the position of the resulting frame using the provided offset
     *
     * @param cropAreaContainer The container view that bounds the crop area
     * @param imageSize The dimensions of the original image
     * @param orientation The current orientation of the image (DEGREE_0, DEGREE_90, DEGREE_180, DEGREE_270)
     * @param offset The position offset to apply to the calculated frame
     * @return A new [ViewFrame] object containing the calculated dimensions, vertices coordinates,
     *         and center point of the crop area
     */
    fun calculateRotateOriginalCropAreaFrame(
        cropAreaContainer: View,
        imageSize: Size,
        orientation: Orientation,
        offset: Point
    ): ViewFrame {
        val containerSize = Size(cropAreaContainer.width, cropAreaContainer.height)
        // Calculate image ratio based on orientation (portrait/landscape)
        // For 0/180 degrees, use original width/height ratio
        // For 90/270 degrees, use inverted height/width ratio
        val imageRatio = if (orientation == Orientation.DEGREE_0 ||
            orientation == Orientation.DEGREE_180
        ) {
            // Ratio as seen after rotation: width / height for 0 and 180, inverted for 90 and 270.
            imageSize.width.toFloat() / imageSize.height
        } else {
            imageSize.height.toFloat() / imageSize.width
        }
        // Calculate and generate new frame with calculated image ratio
        return createFitViewFrame(containerSize, imageRatio, offset)
    }

    /**
     * Calculates the appropriate frame dimensions for a crop area based on the provided parameters.
     *
     * This function creates a frame that fits within the original frame's bounds while maintaining the
     * specified aspect ratio.
     *
     * @param originalFrame The original frame containing the reference dimensions and vertices. Can be null.
     * @param cropAreaOrientation The desired orientation of the crop area (LANDSCAPE or PORTRAIT).
     * @param cropAreaAspect The desired aspect ratio for the crop area.
     * @return A new ViewFrame object representing the calculated crop area dimensions. If [originalFrame] is null,
     *         returns an empty frame.
     */
    fun calculateCropAreaFrame(
        originalFrame: ViewFrame?,
        cropAreaOrientation: CropAreaOrientation,
        cropAreaAspect: CropAreaAspect
    ): ViewFrame {
        // A null frame yields a default-constructed ViewFrame.
        if (originalFrame != null) {
            // Size of original frame
            val originalSize = Size(originalFrame.width, originalFrame.height)
            // Whether crop area orientation is LANDSCAPE or PORTRAIT
            val isLandscape = cropAreaOrientation == CropAreaOrientation.LANDSCAPE

            // Calculate aspect ratio for crop area
            val cropAreaAspectRatio: Float = when (cropAreaAspect) {
                // LANDSCAPE always yields a ratio of at least 1 and PORTRAIT at most 1, whichever
                // way the frame is shaped. Example: 1080×1920 as LANDSCAPE gives 1.78.
                CropAreaAspect.ORIGINAL -> {
                    if (originalFrame.width > originalFrame.height) {
                        if (isLandscape) {
                            originalFrame.width.toFloat() / originalFrame.height
                        } else {
                            originalFrame.height.toFloat() / originalFrame.width
                        }
                    } else {
                        if (isLandscape) {
                            originalFrame.height.toFloat() / originalFrame.width
                        } else {
                            originalFrame.width.toFloat() / originalFrame.height
                        }
                    }
                }
                // Square, so orientation has no effect.
                CropAreaAspect.ONE_TO_ONE -> ONE_TO_ONE
                // Presets are long over short. PORTRAIT inverts them, e.g. 1 / 1.5 ≈ 0.667.
                CropAreaAspect.THREE_TO_TWO -> {
                    if (isLandscape) {
                        THREE_TO_TWO
                    } else {
                        1 / THREE_TO_TWO
                    }
                }
                CropAreaAspect.FOUR_TO_THREE -> {
                    if (isLandscape) {
                        FOUR_TO_THREE
                    } else {
                        1 / FOUR_TO_THREE
                    }
                }
                CropAreaAspect.SIXTEEN_TO_NINE -> {
                    if (isLandscape) {
                        SIXTEEN_TO_NINE
                    } else {
                        1 / SIXTEEN_TO_NINE
                    }
                }
            }
            // Return created frame with calculated info
            return createFitViewFrame(
                originalSize,
                cropAreaAspectRatio,
                Point(originalFrame.vertexes.leftTop.x, originalFrame.vertexes.leftTop.y)
            )
        }
        // For default null
        return ViewFrame()
    }

    /**
     * Creates a view frame that fits within the given container while maintaining the target aspect ratio.
     *
     * This function calculates the largest possible frame dimensions that:
     * 1. Fit within the container bounds
     * 2. Maintain the specified aspect ratio
     * 3. Are centered within the container (with an offset)
     *
     * The function chooses between width-limited and height-limited sizing based on the
     * relationship between the container's aspect ratio and the target aspect ratio.
     *
     * @param containerSize The size of the container view to fit within
     * @param targetRatio The target aspect ratio to maintain (width/height)
     * @param offset Additional offset to apply to the frame position
     * @return A new ViewFrame object containing the calculated dimensions, vertices, and center point
     */
    private fun createFitViewFrame(
        containerSize: Size,
        targetRatio: Float,
        offset: Point
    ): ViewFrame {
        val rect: ViewFrame
        // Calculate frame dimensions based on relationship between container and target ratios
        if (targetRatio > containerSize.width.toFloat() / containerSize.height) {
            // Width-limited sizing: use container width and adjust height to maintain ratio
            val newWidth = containerSize.width
            // toInt truncates, so the frame never exceeds the container. Example: 1000×800 with
            // ratio 1.5 gives height 666 and top offset (800 - 666) / 2 = 67.
            val newHeight = (containerSize.width / targetRatio).toInt()
            // Calculate centered position with offset
            val left = offset.x.toFloat() + (containerSize.width - newWidth) / 2
            // The halving is integer division, so an odd leftover drops half a pixel.
            val top = offset.y.toFloat() + (containerSize.height - newHeight) / 2
            // Calculate frame vertices and center point
            val vertexes =
                Vertexes(
                    Point(left, top),
                    Point(left + newWidth, top),
                    Point(left + newWidth, top + newHeight),
                    Point(left, top + newHeight)
                )
            // Float halves keep the .5 for odd sizes.
            val center = Point(left + newWidth / 2F, top + newHeight / 2F)
            rect = ViewFrame(newWidth, newHeight, vertexes, center)
        } else {
            // Height-limited sizing: use container height and adjust width to maintain ratio
            val newWidth = (containerSize.height * targetRatio).toInt()
            val newHeight = containerSize.height
            // Calculate centered position with offset
            val left = offset.x.toFloat() + (containerSize.width - newWidth) / 2
            val top = offset.y.toFloat() + (containerSize.height - newHeight) / 2
            // Calculate frame vertices and center point
            val vertexes =
                Vertexes(
                    Point(left, top),
                    Point(left + newWidth, top),
                    Point(left + newWidth, top + newHeight),
                    Point(left, top + newHeight)
                )
            val center = Point(left + newWidth / 2F, top + newHeight / 2F)
            rect = ViewFrame(newWidth, newHeight, vertexes, center)
        }
        return rect
    }

    /**
     * Calculate original tilt value from Morpho params(leftTop, rightTop, leftBottom, rightBottom)
     */
    fun calculateTiltFromMorphoParam(
        tilt1: TransformTilt1,
        rotate: TransformRotate,
        imageSize: Size
    ): Float {
        val diffWidthX: Float
        val diffHeightY: Float
        val height: Int
        when (rotate.rotate) {
            Orientation.DEGREE_0 -> {
                diffWidthX = abs(tilt1.rightTop.x - tilt1.leftTop.x) * imageSize.width
                diffHeightY = abs(tilt1.rightTop.y - tilt1.leftTop.y)
                height = imageSize.height
            }
            Orientation.DEGREE_180 -> {
                diffWidthX = abs(tilt1.rightTop.x - tilt1.leftTop.x) * imageSize.width
                diffHeightY = abs(tilt1.rightTop.y - tilt1.leftTop.y)
                height = imageSize.height
            }
            Orientation.DEGREE_90 -> {
                diffWidthX = abs(tilt1.rightTop.x - tilt1.leftTop.x) * imageSize.width
                diffHeightY = abs(tilt1.rightTop.y - tilt1.leftTop.y)
                height = imageSize.height
            }
            Orientation.DEGREE_270 -> {
                diffWidthX = abs(tilt1.rightTop.x - tilt1.leftTop.x) * imageSize.width
                diffHeightY = abs(tilt1.rightTop.y - tilt1.leftTop.y)
                height = imageSize.height
            }
        }
        // Rise over run in pixels: the normalized y gap is scaled by height here and the x gap by
        // width above. Example: x gap 0.9 × 4000 = 3600 and y gap 0.05 × 3000 = 150 give tan
        // 0.0417, about 2.39°. A zero run gives Infinity, so atan returns 90°, which is then
        // clamped to 45°.
        val tangent = (diffHeightY * height) / diffWidthX
        val degree = Math.toDegrees(atan(tangent).toDouble()).toFloat()
        // The sign comes only from which top corner is lower. leftTop.y larger than rightTop.y
        // gives a negative tilt.
        val result = if (tilt1.leftTop.y > tilt1.rightTop.y) degree * (-1) else degree
        // Kept within TILT_MIN..TILT_MAX.
        return result.coerceIn(TILT_MIN, TILT_MAX)
    }

    /**
     * Returns ORIGINAL when the ratio of [cropAreaAspect] equals the ratio of [imageSize], otherwise [cropAreaAspect]
     */
    fun calculateCropAreaAspect(
        cropAreaAspect: CropAreaAspect,
        imageSize: Size
    ): CropAreaAspect {
        val maxValue: Float
        val minValue: Int
        if (imageSize.width > imageSize.height) {
            maxValue = imageSize.width.toFloat()
            minValue = imageSize.height
        } else {
            maxValue = imageSize.height.toFloat()
            minValue = imageSize.width
        }
        // Rounded to two decimals like the presets. Example: 3000×2000 gives 1.5 and turns
        // THREE_TO_TWO into ORIGINAL, and 4000×3000 gives 1.33, so FOUR_TO_THREE becomes
        // ORIGINAL too.
        val currentAspect = roundValue(maxValue / minValue)
        val targetAspect: Float = when (cropAreaAspect) {
            // ORIGINAL always compares equal to itself and is returned unchanged.
            CropAreaAspect.ORIGINAL -> currentAspect
            CropAreaAspect.ONE_TO_ONE -> roundValue(ONE_TO_ONE)
            CropAreaAspect.THREE_TO_TWO -> roundValue(THREE_TO_TWO)
            CropAreaAspect.FOUR_TO_THREE -> roundValue(FOUR_TO_THREE)
            CropAreaAspect.SIXTEEN_TO_NINE -> roundValue(SIXTEEN_TO_NINE)
        }
        val newCropAreaAspect = if (currentAspect == targetAspect) {
            CropAreaAspect.ORIGINAL
        } else {
            cropAreaAspect
        }
        return newCropAreaAspect
    }

    /**
     * Calculate crop area orientation and aspect value from Morpho params(leftTop, rightTop, leftBottom, rightBottom)
     */
    fun calculateCropAreaFromMorphoParam(
        tilt1: TransformTilt1,
        rotate: TransformRotate,
        imageSize: Size
    ): Pair<CropAreaOrientation, CropAreaAspect> {
        // Corner coordinates are normalized, so each span is turned into pixels of the matching
        // side.
        val diffWidthX = abs(tilt1.leftTop.x - tilt1.rightTop.x) * imageSize.width
        val diffHeightY = abs(tilt1.leftTop.y - tilt1.leftBottom.y) * imageSize.height

        // Automatically set crop area orientation and aspect value based on calculated width/height from params.
        val isLandscapeOrientation =
            rotate.rotate == Orientation.DEGREE_0 || rotate.rotate == Orientation.DEGREE_180
        val cropOrientation: CropAreaOrientation
        val cropAspectValue: Double
        // The longer span decides. For 90 and 270 the labels swap because the image is shown
        // turned, and a tie takes the second branch.
        if (diffWidthX > diffHeightY) {
            cropOrientation =
                if (isLandscapeOrientation) CropAreaOrientation.LANDSCAPE else CropAreaOrientation.PORTRAIT
            // Rounded to two decimals so it can equal the rounded presets. Example: 3600 / 2400
            // gives 1.5. If both spans are 0 the ratio is NaN and roundToInt throws.
            cropAspectValue = (diffWidthX / diffHeightY * 100.0).roundToInt() / 100.0
        } else {
            cropOrientation =
                if (isLandscapeOrientation) CropAreaOrientation.PORTRAIT else CropAreaOrientation.LANDSCAPE
            cropAspectValue = (diffHeightY / diffWidthX * 100.0).roundToInt() / 100.0
        }
        // Set generated aspect value with crop area aspect
        val currentAspect: CropAreaAspect
        val maxValue: Float
        val minValue: Int
        if (imageSize.width > imageSize.height) {
            maxValue = imageSize.width.toFloat()
            minValue = imageSize.height
        } else {
            maxValue = imageSize.height.toFloat()
            minValue = imageSize.width
        }
        when {
            // ORIGINAL is tested first, so an image whose own ratio equals a preset reports
            // ORIGINAL, not the preset.
            cropAspectValue == ((maxValue / minValue * 100.0).roundToInt() / 100.0) -> {
                currentAspect = CropAreaAspect.ORIGINAL
            }
            cropAspectValue == ((ONE_TO_ONE * 100.0).roundToInt() / 100.0) -> {
                currentAspect = CropAreaAspect.ONE_TO_ONE
            }
            cropAspectValue == ((THREE_TO_TWO * 100.0).roundToInt() / 100.0) -> {
                currentAspect = CropAreaAspect.THREE_TO_TWO
            }
            cropAspectValue == ((FOUR_TO_THREE * 100.0).roundToInt() / 100.0) -> {
                currentAspect = CropAreaAspect.FOUR_TO_THREE
            }
            cropAspectValue == ((SIXTEEN_TO_NINE * 100.0).roundToInt() / 100.0) -> {
                currentAspect = CropAreaAspect.SIXTEEN_TO_NINE
            }
            else -> {
                // Any ratio that matches no preset falls back to ORIGINAL.
                currentAspect = CropAreaAspect.ORIGINAL
            }
        }
        return Pair(cropOrientation, currentAspect)
    }

    /**
     * Calculate scale value and cropScale vale from Morpho params(leftTop, rightTop, leftBottom, rightBottom)
     */
    fun calculateScaleFromMorphoParam(
        tilt1: TransformTilt1,
        rotate: TransformRotate,
        imageSize: Size,
        scaledImageSize: Size,
        cropAreaOrientation: CropAreaOrientation,
        cropAreaAspect: CropAreaAspect,
        radian: Double
    ): Pair<Float, Float> {
        val cropAreaFrame =
            calculateCropAreaFrame(ViewFrame(imageSize.width, imageSize.height), cropAreaOrientation, cropAreaAspect)

        val maxValue: Float
        val minValue: Int
        if (imageSize.width >= imageSize.height) {
            maxValue = imageSize.width.toFloat()
            minValue = imageSize.height
        } else {
            maxValue = imageSize.height.toFloat()
            minValue = imageSize.width
        }
        // Rounded to two decimals, so cropScale matches calculateTiltScale only to that precision.
        val aspectRatio = roundValue(maxValue / minValue)

        // Dividing by cos restores the full length of the tilted edge from its horizontal
        // projection.
        val diffWidthX: Double =
            if (rotate.rotate == Orientation.DEGREE_0 || rotate.rotate == Orientation.DEGREE_180) {
                (tilt1.rightTop.x - tilt1.leftTop.x) / cos(radian) * imageSize.width
            } else {
                (tilt1.rightBottom.y - tilt1.rightTop.y) / cos(radian) * imageSize.width
            }

        // Crop frame width over the image edge length in pixels.
        val beforeScale =
            roundValue((cropAreaFrame.width.toFloat()) / diffWidthX.toFloat())
        // Same formula as calculateTiltScale, but radian is used as given, so a negative value
        // makes sin negative. Example: ratio 1.33 at 10° gives 1.33 × 0.1736 + 0.9848 ≈ 1.22.
        val cropScale =
            roundValue(aspectRatio * sin(radian).toFloat() + cos(radian).toFloat())
        // Removes the tilt-induced part, leaving the scale applied on top of it.
        val targetScale = roundValue(beforeScale / cropScale)

        // The first value is cropScale and the second is targetScale.
        return Pair(cropScale, targetScale)
    }

    /**
     * Calculate offset value from Morpho params(leftTop, rightTop, leftBottom, rightBottom)
     */
    fun calculateTransformFromMorphoParam(
        tilt1: TransformTilt1,
        rotate: TransformRotate,
        imageSize: Size
    ): Point {
        //Convert to coordinate values for round(Tilt in Morpho is normalized at 0 < tilt < 1)
        val moveX: Float
        val moveY: Float
        when (rotate.rotate) {
            Orientation.DEGREE_0 -> {
                // A crop centered in the image has left = 1 - right, so the offset is 0. Example:
                // leftTop.x 0.1 and rightBottom.x 0.7 give (1 - 0.8) / 2 × 4000 = 400.
                moveX = ((1 - tilt1.rightBottom.x - tilt1.leftTop.x) / 2) * imageSize.width
                moveY = ((1 - tilt1.leftBottom.y - tilt1.rightTop.y) / 2) * imageSize.height
            }
            // At 180 both axes are negated. At 90 and 270 the axes are swapped and one of them is
            // negated.
            Orientation.DEGREE_180 -> {
                moveX = (-(1 - tilt1.rightBottom.x - tilt1.leftTop.x) / 2) * imageSize.width
                moveY = (-(1 - tilt1.leftBottom.y - tilt1.rightTop.y) / 2) * imageSize.height
            }
            Orientation.DEGREE_90 -> {
                moveX = (-(1 - tilt1.leftBottom.y - tilt1.rightTop.y) / 2) * imageSize.width
                moveY = ((1 - tilt1.rightBottom.x - tilt1.leftTop.x) / 2) * imageSize.height
            }
            Orientation.DEGREE_270 -> {
                moveX = ((1 - tilt1.leftBottom.y - tilt1.rightTop.y) / 2) * imageSize.width
                moveY = (-(1 - tilt1.rightBottom.x - tilt1.leftTop.x) / 2) * imageSize.height
            }
        }
        return Point(moveX, moveY)
    }

    /**
     * Round float value
     */
    private fun roundValue(value: Float): Float {
        // Keeps two decimals, with halves rounded up. Example: 1.3333334 gives 1.33 and 1.7777778
        // gives 1.78. NaN makes roundToInt throw.
        return (value * 100.0f).roundToInt() / 100.0f
    }

}
