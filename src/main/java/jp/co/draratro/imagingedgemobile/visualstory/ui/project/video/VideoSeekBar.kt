/*
 * Draws a horizontal video timeline with a clip frame, two crop handles, a playhead and optional
 * shot marks, and lets the user drag the playhead or either crop edge. Positions are held as
 * ratios from 0 to 1 of the usable track width and converted to pixels inside the horizontal
 * padding on every draw and touch. A touch-down picks the grabbed thumb, each move sets its ratio
 * from where it was at touch-down and notifies the listener, and lift or cancel reports the end of
 * the drag. setDuration needs a positive millisecond length before crop edges are dragged or time
 * labels shown, since both divide by or scale with it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.logger
import net.draratro.imagingedge.video.nrtmeta.KlvPacket

class VideoSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    /**
     * Pixel sizes from dimension resources; the horizontal offset pads both ends of the track, so
     * ratio 0 and ratio 1 sit inside the view edges.
     */
    private val seekbarVerticalOffset = resources.getDimension(R.dimen.video_edit_seekbar_vertical_offset)
    private val seekbarHorizontalOffset = resources.getDimension(R.dimen.video_edit_seekbar_horizontal_offset)
    private val cropFrameWidth = resources.getDimension(R.dimen.video_edit_crop_frame_width)
    private val cropThumbWidth = resources.getDimension(R.dimen.video_edit_crop_thumb_width)
    /**
     * A crop handle accepts touches across the frame stroke plus the handle stroke, measured
     * inward from its clip edge.
     */
    private val cropThumbTapArea = cropFrameWidth + cropThumbWidth
    private val playThumbVerticalOffset = resources.getDimension(R.dimen.video_edit_play_thumb_vertical_offset)
    private val playThumbWidth = resources.getDimension(R.dimen.video_edit_play_thumb_width)
    private val playThumbTapArea = resources.getDimension(R.dimen.video_edit_play_thumb_tap_area)
    private val shotmarkWidth = resources.getDimension(R.dimen.video_edit_shotmark_width)
    private val timestampSize = resources.getDimension(R.dimen.video_edit_timestamp_size)
    private val timestampCharWidth = resources.getDimension(R.dimen.video_edit_timestamp_char_width)

    /**
     * Touch x at ACTION_DOWN; every move is measured from here rather than from the previous move.
     */
    private var downPosX = 0f
    private var isSeekEnable = true
    /**
     * Ratio of the grabbed thumb at touch-down; each move sets the new ratio to this plus the
     * converted drag distance.
     */
    private var tappedThumbPosRatio = 0f

    /**
     * Dragging keeps clipStartRatio <= playRatio <= clipEndRatio within 0 to 1; setSeekBarStatus
     * writes these without checks.
     */
    private var clipStartRatio = 0f
    private var clipEndRatio = 1f
    private var playRatio = 0f

    private var duration = 0 //ms
    /**
     * Total frame count, used to turn each shot mark's frameCount into a ratio.
     */
    private var frames = 0
    private val shotmark1 = BitmapFactory.decodeResource(resources, R.drawable.ic_shotmark_1)
    private val shotmark2 = BitmapFactory.decodeResource(resources, R.drawable.ic_shotmark_2)
    private var shotmarks = listOf<KlvPacket>()

    private enum class ThumbType {
        PLAY,
        START_CLIP,
        END_CLIP
    }

    /**
     * Thumb grabbed by the current gesture, null when none; onDraw also uses it to pick which time
     * label to show.
     */
    private var thumbType: ThumbType? = null

    private val framePaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.cinnabar)
        strokeWidth = cropFrameWidth
        style = Paint.Style.STROKE
    }

    private val cropThumbPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.cinnabar)
        strokeWidth = cropThumbWidth
        style = Paint.Style.STROKE
    }

    private val playThumbPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        strokeWidth = playThumbWidth
        style = Paint.Style.STROKE
    }

    private val shotmarkPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        strokeWidth = shotmarkWidth
        style = Paint.Style.STROKE
    }

    private val timestampPaint: TextPaint = TextPaint().apply {
        color = ContextCompat.getColor(context, R.color.cinnabar)
        textSize = timestampSize
    }

    /**
     * While null, every notification is skipped.
     */
    private var videoSeekBarListener: VideoSeekBarListener? = null

    fun setVideoSeekBarListener(listener: VideoSeekBarListener) {
        videoSeekBarListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base result is ignored; this view consumes every event.
        super.onTouchEvent(event)
        // While seeking is disabled, events are swallowed without changing any state.
        if (!isSeekEnable) return true

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downPosX = event.x
                checkTappedThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag that began away from every thumb does nothing.
                thumbType ?: return true
                val moveValue = event.x - downPosX
                when (thumbType) {
                    ThumbType.PLAY -> {
                        // Example: a 1000 px track, playhead at 0.2 at touch-down and a finger
                        // moved 100 px right give 0.2 + 0.1 = 0.3, then clamped into the clip
                        // range.
                        playRatio = tappedThumbPosRatio + convertPosToRatio(moveValue)
                        if (playRatio < clipStartRatio) {
                            playRatio = clipStartRatio
                        }
                        if (playRatio > clipEndRatio) {
                            playRatio = clipEndRatio
                        }
                        videoSeekBarListener?.onSeek(playRatio)
                        videoSeekBarListener?.onUpdatePlayRatio(playRatio)
                    }
                    ThumbType.START_CLIP -> {
                        // Saved so a move that leaves less than the minimum clip length can be
                        // undone.
                        val previousRatio = clipStartRatio
                        clipStartRatio = tappedThumbPosRatio + convertPosToRatio(moveValue)
                        // Reverting instead of clamping leaves the handle at its last accepted
                        // position, which may stop short of the exact minimum gap.
                        if (isIntoMinClipRange()) {
                            clipStartRatio = previousRatio
                        }
                        if (clipStartRatio < 0f) {
                            clipStartRatio = 0f
                        }
                        // Pushes the playhead along so it stays inside the clip.
                        if (playRatio < clipStartRatio) {
                            playRatio = clipStartRatio
                            videoSeekBarListener?.onUpdatePlayRatio(playRatio)
                        }
                        // Seeks to the edge being dragged so the preview shows that frame.
                        videoSeekBarListener?.onSeek(clipStartRatio)
                        videoSeekBarListener?.onUpdateStartClipRatio(clipStartRatio)
                    }
                    ThumbType.END_CLIP -> {
                        val previousRatio = clipEndRatio
                        // Mirrors the start-edge branch: revert if too short, clamp at 1, pull the
                        // playhead back inside.
                        clipEndRatio = tappedThumbPosRatio + convertPosToRatio(moveValue)
                        if (isIntoMinClipRange()) {
                            clipEndRatio = previousRatio
                        }
                        if (clipEndRatio > 1f) {
                            clipEndRatio = 1f
                        }
                        if (playRatio > clipEndRatio) {
                            playRatio = clipEndRatio
                            videoSeekBarListener?.onUpdatePlayRatio(playRatio)
                        }
                        videoSeekBarListener?.onSeek(clipEndRatio)
                        videoSeekBarListener?.onUpdateEndClipRatio(clipEndRatio)
                    }
                    else -> logger.debug("case $thumbType: Skipped because there is no follow-up processing")
                }
                // Redraw after each move so thumbs and the time label follow the finger.
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (thumbType) {
                    ThumbType.PLAY -> videoSeekBarListener?.onActionUpPlay()
                    ThumbType.START_CLIP -> videoSeekBarListener?.onActionUpStartClip()
                    ThumbType.END_CLIP -> videoSeekBarListener?.onActionUpEndClip()
                    else -> logger.debug("case $thumbType: Skipped because there is no follow-up processing")
                }
                // Clearing the thumb hides the time label on the next draw.
                thumbType = null
                invalidate()
            }
        }

        return true
    }

    /**
     * Hit-tests x in pixels, adding the left padding that ratios omit. The playhead is tested
     * first and wins where areas overlap; its area is symmetric around it, while each crop
     * handle's area extends only inward from its clip edge. A miss sets thumbType to null so later
     * moves are ignored.
     */
    private fun checkTappedThumb(pos: Float) {
        val thumbPos = convertRatioToPos(playRatio) + seekbarHorizontalOffset
        val clipStartPos = convertRatioToPos(clipStartRatio) + seekbarHorizontalOffset
        val clipEndPos = convertRatioToPos(clipEndRatio) + seekbarHorizontalOffset
        when {
            pos <= thumbPos + playThumbTapArea && pos >= thumbPos - playThumbTapArea -> {
                thumbType = ThumbType.PLAY
                tappedThumbPosRatio = playRatio
            }
            pos in clipStartPos..clipStartPos + cropThumbTapArea -> {
                thumbType = ThumbType.START_CLIP
                tappedThumbPosRatio = clipStartRatio
            }
            pos in clipEndPos - cropThumbTapArea..clipEndPos -> {
                thumbType = ThumbType.END_CLIP
                tappedThumbPosRatio = clipEndRatio
            }
            else -> {
                thumbType = null
            }
        }
    }

    /**
     * Checked after a crop edge moves; true when the start plus one second reaches or passes the
     * end.
     */
    private fun isIntoMinClipRange(): Boolean {
        return clipStartRatio + getMinClipRangeRatio() >= clipEndRatio
    }

    // minimum clip length is 1000 ms
    private fun getMinClipRangeRatio(): Float {
        // Example: a 20000 ms video gives 0.05 of the track.
        return 1000f / duration.toFloat()
    }

    /**
     * Draws the frame, crop handles, playhead, shot marks, then the grabbed thumb's label, so
     * later items paint over earlier ones. Frame and handle strokes are inset by half their width
     * so they stay inside the clip edges.
     */
    override fun onDraw(canvas: Canvas) {

        // clip area frame
        canvas.drawRoundRect(
            RectF(
                convertRatioToPos(clipStartRatio) + cropFrameWidth / 2 + seekbarHorizontalOffset,
                seekbarVerticalOffset + playThumbVerticalOffset + cropFrameWidth / 2,
                convertRatioToPos(clipEndRatio) - cropFrameWidth / 2 + seekbarHorizontalOffset,
                height - seekbarVerticalOffset - playThumbVerticalOffset - cropFrameWidth / 2
            ),
            cropFrameWidth - 3f, cropFrameWidth - 3f, framePaint
        )

        // clip start area thumb
        canvas.drawLine(
            convertRatioToPos(clipStartRatio) + cropFrameWidth + cropThumbWidth / 2 + seekbarHorizontalOffset,
            seekbarVerticalOffset + playThumbVerticalOffset,
            convertRatioToPos(clipStartRatio) + cropFrameWidth + cropThumbWidth / 2 + seekbarHorizontalOffset,
            height - seekbarVerticalOffset - playThumbVerticalOffset,
            cropThumbPaint
        )

        // clip end area thumb
        canvas.drawLine(
            convertRatioToPos(clipEndRatio) - cropFrameWidth - cropThumbWidth / 2 + seekbarHorizontalOffset,
            seekbarVerticalOffset + playThumbVerticalOffset,
            convertRatioToPos(clipEndRatio) - cropFrameWidth - cropThumbWidth / 2 + seekbarHorizontalOffset,
            height - seekbarVerticalOffset - playThumbVerticalOffset,
            cropThumbPaint
        )

        // play thumb
        canvas.drawRoundRect(
            RectF(
                convertRatioToPos(playRatio) + seekbarHorizontalOffset - playThumbWidth / 2,
                seekbarVerticalOffset,
                convertRatioToPos(playRatio) + seekbarHorizontalOffset + playThumbWidth / 2,
                height - seekbarVerticalOffset
            ),
            playThumbWidth * 2, playThumbWidth * 2, playThumbPaint
        )

        // Shot mark bitmaps are drawn at the left end, one at the top and one at the bottom, only
        // when marks exist.
        if (shotmarks.isNotEmpty()) {
            canvas.drawBitmap(shotmark1, seekbarHorizontalOffset, 0f, Paint())
            canvas.drawBitmap(shotmark2, seekbarHorizontalOffset, height - shotmark2.height.toFloat(), Paint())

            shotmarks.forEach {
                // Example: frameCount 150 of 600 frames places the mark at 0.25; marks outside 0
                // to 1 are skipped.
                val time = it.frameCount.toFloat() / frames
                if (time !in 0f..1f) return@forEach

                // The packet value picks the band: the first string draws a tick in the top band,
                // the second in the bottom band, and any other value draws nothing.
                when (it.lengthValue) {
                    "0A5F53686F744D61726B31" -> {
                        canvas.drawRoundRect(
                            RectF(
                                convertRatioToPos(time) + seekbarHorizontalOffset - shotmarkWidth / 2,
                                0f,
                                convertRatioToPos(time) + seekbarHorizontalOffset + shotmarkWidth / 2,
                                shotmark1.height.toFloat()
                            ),
                            shotmarkWidth * 2, shotmarkWidth * 2, shotmarkPaint
                        )
                    }
                    "0A5F53686F744D61726B32" -> {
                        canvas.drawRoundRect(
                            RectF(
                                convertRatioToPos(time) + seekbarHorizontalOffset - shotmarkWidth / 2,
                                height - shotmark1.height.toFloat(),
                                convertRatioToPos(time) + seekbarHorizontalOffset + shotmarkWidth / 2,
                                height.toFloat()
                            ),
                            shotmarkWidth * 2, shotmarkWidth * 2, shotmarkPaint
                        )
                    }
                }
            }

        }

        // Time labels appear only while a thumb is being dragged.
        thumbType ?: return
        when (thumbType) {
            ThumbType.PLAY -> {
                // The label sits above the track, shifted left so its text is roughly centred on
                // the thumb.
                canvas.drawText(
                    getTimeLabel(playRatio),
                    convertRatioToPos(playRatio) + seekbarHorizontalOffset - getTimeLabelCenterOffset(getTimeLabel(playRatio)),
                    seekbarVerticalOffset - playThumbVerticalOffset,
                    timestampPaint
                )
            }
            ThumbType.START_CLIP -> {
                canvas.drawText(
                    getTimeLabel(clipStartRatio),
                    convertRatioToPos(clipStartRatio) + seekbarHorizontalOffset - getTimeLabelCenterOffset(getTimeLabel(clipStartRatio)),
                    seekbarVerticalOffset - playThumbVerticalOffset,
                    timestampPaint
                )
            }
            ThumbType.END_CLIP -> {
                canvas.drawText(
                    getTimeLabel(clipEndRatio),
                    convertRatioToPos(clipEndRatio) + seekbarHorizontalOffset - getTimeLabelCenterOffset(getTimeLabel(clipEndRatio)),
                    seekbarVerticalOffset - playThumbVerticalOffset,
                    timestampPaint
                )
            }
            else -> logger.debug("case $thumbType: Skipped because there is no follow-up processing")
        }

    }

    private fun getTimeLabel(ratio: Float): String {
        // Converts a ratio to seconds with two decimals; example: 12000 ms at ratio 0.25 gives
        // 3.00.
        return String.format("%.2f", (duration / 1000f) * ratio)
    }

    private fun getTimeLabelCenterOffset(text: String): Float {
        // Estimates half the text width from a fixed width per character instead of measuring the
        // paint; example: 3.00 has four characters, giving 1.5 character widths.
        return (text.length - 1) * timestampCharWidth / 2
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Writes all three ratios as given, with no clamping and no redraw.
     */
    fun setSeekBarStatus(playRatio: Float, clipStartRatio: Float, clipEndRatio: Float) {
        this.playRatio = playRatio
        this.clipStartRatio = clipStartRatio
        this.clipEndRatio = clipEndRatio
    }

    /**
     * Stores the marks and the frame count used to place them; no redraw is requested here.
     */
    fun setShotmarks(shotmarks: List<KlvPacket>, frames: Int) {
        this.shotmarks = shotmarks
        this.frames = frames
    }

    /**
     * Moves the playhead from a playback time in ms, clamping only at the clip start, then
     * redraws.
     */
    fun updateCurrentTime(currentTime: Int) {
        playRatio = convertTimeToRatio(currentTime)
        if (playRatio < clipStartRatio) {
            playRatio = clipStartRatio
        }
        invalidate()
    }

    /**
     * Read at the start of every touch event.
     */
    fun updateSeekEnable(isEnable: Boolean) {
        isSeekEnable = isEnable
    }

    /**
     * Maps a pixel distance to a ratio of the view width minus padding on both sides; example:
     * width 1080 with 40 px padding leaves 1000 px, so 100 px becomes 0.1.
     */
    private fun convertPosToRatio(value: Float): Float {
        return value / (width - seekbarHorizontalOffset * 2)
    }

    /**
     * Inverse of convertPosToRatio; the result excludes the left padding, which callers add.
     */
    private fun convertRatioToPos(ratio: Float): Float {
        return ratio * (width - seekbarHorizontalOffset * 2)
    }

    /**
     * Example: 3000 ms of a 12000 ms video gives 0.25.
     */
    private fun convertTimeToRatio(time: Int): Float {
        return time.toFloat() / duration
    }

}
