/*
 * Drives a crop, rotate and tilt editing screen for one bitmap. Buttons and the tilt slider
 * forward input to RetouchCropViewModel, and LiveData observers push the resulting orientation,
 * tilt, crop-area orientation and aspect into cropAreaView and imageView. The host must call
 * setImageData first: it stores the listener and image, then getCropAreaSize polls off the main
 * thread until the container has a size and posts isPrepared, whose observer initializes both
 * views. OK hands tilt parameters read from imageView and a rotation built from the current
 * orientation to the listener, while reset re-seeds the view model with unit-square corner points.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentRetouchCropBinding
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import net.draratro.imagingedge.retouch.Point
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

class RetouchCropFragment : BaseFragment(screenId = "SCRID_07_06") {
    private val viewModel: RetouchCropViewModel by viewModels()

    private lateinit var binding: FragmentRetouchCropBinding

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRetouchCropBinding.inflate(inflater, container, false)

        // Rotating also calls updateCropAreaOrientation, the same call the dedicated
        // crop-orientation button makes, and the orientation change is applied first.
        binding.rotateButton.setOnClickListener {
            viewModel.updateOrientation()
            viewModel.updateCropAreaOrientation()
        }
        binding.tiltMinus.setOnClickListener { viewModel.decreaseTilt() }
        binding.tiltPlus.setOnClickListener { viewModel.increaseTilt() }
        // Only drags are forwarded, because the tilt observer sets slider.value itself and that
        // programmatic change arrives here with fromUser false.
        binding.tiltSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.updateTilt(value)
            }
        }
        binding.changeCropAreaOrientationButton.setOnClickListener {
            viewModel.updateCropAreaOrientation()
        }
        binding.aspectOriginalButton.setOnClickListener {
            viewModel.updateCropAreaAspect(CropAreaAspect.ORIGINAL)
        }
        binding.aspect1To1Button.setOnClickListener {
            viewModel.updateCropAreaAspect(CropAreaAspect.ONE_TO_ONE)
        }
        binding.aspect3To2Button.setOnClickListener {
            viewModel.updateCropAreaAspect(CropAreaAspect.THREE_TO_TWO)
        }
        binding.aspect4To3Button.setOnClickListener {
            viewModel.updateCropAreaAspect(CropAreaAspect.FOUR_TO_THREE)
        }
        binding.aspect16To9Button.setOnClickListener {
            viewModel.updateCropAreaAspect(CropAreaAspect.SIXTEEN_TO_NINE)
        }
        binding.cancelButton.setOnClickListener {
            // The listener is told before imageView gets its own cancel call.
            viewModel.listener?.clickCancel()
            binding.imageView.clickCancel()
        }
        binding.okButton.setOnClickListener {
            // Setting false makes the isPrepared observer return early, so the views are not
            // re-initialized while parameters are read; orientation.value!! throws if no
            // orientation has been set.
            viewModel.isPrepared.value = false
            val tiltParams = binding.imageView.getMorphoTiltParams(viewModel.orientation.value!!)
            val rotateParams = TransformRotate(viewModel.orientation.value!!)
            viewModel.listener?.clickOK(tiltParams, rotateParams)
        }

        viewModel.orientation.observe(viewLifecycleOwner) {
            // Both views are re-laid out only once an image exists and the container has a size;
            // before that, the isPrepared path does the first setup.
            val bitmap = viewModel.defaultImage ?: return@observe

            if (binding.cropAreaContainer.width == 0 || binding.cropAreaContainer.height == 0) {
                return@observe
            }

            val size = Size(bitmap.width, bitmap.height)
            binding.cropAreaView.updateOrientation(
                cropAreaContainer = binding.cropAreaContainer,
                imageSize = size,
                orientation = it
            )
            binding.imageView.updateOrientation(
                bitmap = bitmap,
                cropAreaContainer = binding.cropAreaContainer,
                imageSize = size,
                orientation = it
            )
        }
        viewModel.tilt.observe(viewLifecycleOwner) {
            // Sliderの値は小数第1位にroundする
            val tilt = (it * 10.0).roundToInt() / 10.0
            binding.tiltValue.text = "$tilt\u00B0"
            binding.tiltSlider.value = tilt.toFloat()
            // The image is turned by the negated value, so its rotation runs opposite to the
            // slider's sign.
            binding.imageView.updateTilt(-tilt.toFloat())
        }
        viewModel.cropAreaOrientation.observe(viewLifecycleOwner) {
            // The aspect button labels are swapped to match the new crop-area orientation.
            binding.cropAreaView.updateCropAreaOrientation(it)
            binding.imageView.updateCropAreaOrientation(it)
            updateCropAreaAspectButtonLabel(it)
        }
        viewModel.cropAreaAspect.observe(viewLifecycleOwner) {
            binding.cropAreaView.updateCropAreaAspect(it)
            binding.imageView.updateCropAreaAspect(it)
            updateCropAreaAspectButtonColor(it)
        }
        viewModel.isPrepared.observe(viewLifecycleOwner) {
            // The false value posted by the OK button is ignored here; only a true value from
            // getCropAreaSize triggers setup.
            if (!it) return@observe
            val bitmap = viewModel.defaultImage ?: return@observe
            val orientation = viewModel.orientation.value ?: return@observe

            if (binding.cropAreaContainer.width == 0 || binding.cropAreaContainer.height == 0) {
                return@observe
            }

            val size = Size(bitmap.width, bitmap.height)
            binding.cropAreaView.initialize(
                cropAreaContainer = binding.cropAreaContainer,
                imageSize = size,
                orientation = orientation
            )
            binding.imageView.initialize(
                bitmap = bitmap,
                cropAreaContainer = binding.cropAreaContainer,
                imageSize = size,
                orientation = orientation,
                transformTilt1 = viewModel.transformTilt1,
                transformRotate = viewModel.transformRotate
            )
        }

        return binding.root
    }

    // Waits on a background thread until the crop area container has been laid out
    fun getCropAreaSize() {
        thread {
            var waitCount = 0
            while (true) {
                // The loop exits as soon as either dimension is nonzero, not when both are.
                if (binding.cropAreaContainer.width != 0) break
                if (binding.cropAreaContainer.height != 0) break
                // The check runs with waitCount 0 through 11, so after 11 sleeps of 100 ms (about
                // 1.1 s) it gives up without posting, and the views stay uninitialized.
                if (waitCount > 10) return@thread
                Thread.sleep(100)
                waitCount++
            }

            // postValue is needed because this runs on the worker thread, and the observer then
            // runs on the main thread.
            viewModel.isPrepared.postValue(true)
        }
    }

    fun setImageData(
        bitmap: Bitmap,
        tilt1: TransformTilt1,
        rotate: TransformRotate,
        listener: RetouchCropListener
    ) {
        // The listener is stored before the image data, so it is set before the views can be
        // prepared and OK or cancel acts.
        viewModel.listener = listener
        viewModel.setImageData(bitmap, tilt1, rotate)
        // Polling starts after the data is stored, because the isPrepared observer reads
        // defaultImage and orientation when the post arrives.
        getCropAreaSize()
    }

    /**
     * Labels read width to height, so portrait shows each ratio reversed; the original and 1:1
     * buttons keep their labels.
     */
    private fun updateCropAreaAspectButtonLabel(orientation: CropAreaOrientation) {
        if (orientation == CropAreaOrientation.LANDSCAPE) {
            binding.aspect3To2Button.text = "3 : 2"
            binding.aspect4To3Button.text = "4 : 3"
            binding.aspect16To9Button.text = "16 : 9"
        } else {
            binding.aspect3To2Button.text = "2 : 3"
            binding.aspect4To3Button.text = "3 : 4"
            binding.aspect16To9Button.text = "9 : 16"
        }
    }

    private fun updateCropAreaAspectButtonColor(aspect: CropAreaAspect) {
        val white = ContextCompat.getColor(requireContext(), R.color.white)
        val green = ContextCompat.getColor(requireContext(), R.color.link_text)

        // Every button is reset to white before one is highlighted, so at most one shows the
        // link_text color.
        binding.aspectOriginalButton.setTextColor(white)
        binding.aspect1To1Button.setTextColor(white)
        binding.aspect3To2Button.setTextColor(white)
        binding.aspect4To3Button.setTextColor(white)
        binding.aspect16To9Button.setTextColor(white)

        when (aspect) {
            CropAreaAspect.ORIGINAL -> binding.aspectOriginalButton.setTextColor(green)
            CropAreaAspect.ONE_TO_ONE -> binding.aspect1To1Button.setTextColor(green)
            CropAreaAspect.THREE_TO_TWO -> binding.aspect3To2Button.setTextColor(green)
            CropAreaAspect.FOUR_TO_THREE -> binding.aspect4To3Button.setTextColor(green)
            CropAreaAspect.SIXTEEN_TO_NINE -> binding.aspect16To9Button.setTextColor(green)
        }
    }

    fun reset() {
        // This throws if called before setImageData has given the view model an image.
        val bitmap = viewModel.defaultImage!!
        // Reset does not call getCropAreaSize, so the views update only through the view model's
        // LiveData observers.
        viewModel.setImageData(
            bitmap,
            TransformTilt1(
                null,
                null,
                Point(0.0f, 0.0f),
                Point(1.0f, 0.0f),
                Point(0.0f, 1.0f),
                Point(1.0f, 1.0f)
            ),
            TransformRotate()
        )
    }
}
