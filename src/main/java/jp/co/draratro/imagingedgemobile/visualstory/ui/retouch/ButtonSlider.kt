/*
 * Shows a SeekBar with plus and minus buttons and a progress label that follows the thumb, taking
 * its initial value and bounds from XML attributes. Values are floats outside but are stored as
 * whole-number SeekBar progress. Every progress change, whether from a drag, a button or the value
 * setter, moves the label and notifies the single listener. The button handlers raise fromButton
 * around their write, so that change is reported as made by the user.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ButtonSliderViewBinding
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

open class ButtonSlider : FrameLayout {
    private var listener: OnChangeListener? = null
    private var fromButton = false

    protected val binding = ButtonSliderViewBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonSliderView, 0, 0)
        binding.sliderPlus.setOnClickListener {
            fromButton = true
            // At valueTo the progress does not change, so the SeekBar sends no callback;
            // fromButton is cleared again here for that case.
            value = min(value + 1, valueTo)
            fromButton = false
        }
        binding.sliderMinus.setOnClickListener {
            fromButton = true
            value = max(value - 1, valueFrom)
            fromButton = false
        }
        binding.slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.labelProgress.text = "$progress"
                binding.labelProgress.x = seekBarTipX(progress, seekBar, binding.labelProgress.width)
                // This is true for drags and for button steps, and false for other writes to
                // value.
                listener?.onChanged(progress.toFloat(), fromUser || (!fromUser && fromButton))
                fromButton = false
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The bounds are applied before value, so the initial value is not clamped to the default
        // range. Attribute indexes 0, 1 and 2 hold the value, the lower bound and the upper bound.
        binding.slider.apply {
            valueFrom = typedArray.getFloat(1, 0f)
            valueTo = typedArray.getFloat(2, 100f)
            value = typedArray.getFloat(0, 0f)
        }
        typedArray.recycle()
    }

    var value: Float
        get() = binding.slider.progress.toFloat()
        set(value) {
            // This rounds to the nearest integer, so 2.4 becomes 2 and 2.5 becomes 3.
            binding.slider.progress = value.roundToInt()
        }

    var valueFrom: Float
        get() = binding.slider.min.toFloat()
        set(value) {
            binding.slider.min = value.roundToInt()
        }

    var valueTo: Float
        get() = binding.slider.max.toFloat()
        set(value) {
            binding.slider.max = value.roundToInt()
        }

    fun setOnChangedListener(listener: OnChangeListener?) {
        this.listener = listener
    }

    fun refreshSeekbarTipX() {  // 進捗ラベルの位置をつまみの位置に合わせ直す
        // This is posted so it runs after layout, when the label and the SeekBar have real widths.
        binding.labelProgress.post {
            binding.labelProgress.x = seekBarTipX(binding.slider.progress, binding.slider, binding.labelProgress.width)
        }
    }

    /**
     * This centres the label on the thumb: the track start plus the thumb offset, minus half the
     * label width.
     */
    private fun seekBarTipX(progress: Int, seekBar: SeekBar, tipWidth: Int): Float {
        return seekBar.x + seekBar.paddingLeft +
                seekBarOffset(progress, seekBar) - tipWidth / 2
    }

    private fun seekBarOffset(progress: Int, seekBar: SeekBar): Int {
        // A negative min maps -max..max onto 0..max. For example, min -100, max 100 and progress 0
        // give 50, which is halfway along the padded track.
        val seekBarProgress = if (seekBar.min < 0) (progress + seekBar.max) / 2 else progress
        return (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) *
                seekBarProgress / seekBar.max
    }

    fun interface OnChangeListener {
        fun onChanged(value: Float, fromUser: Boolean)
    }
}
