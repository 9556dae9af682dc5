/*
 * Holds the crop screen's state: the source bitmap, the tilt and rotate transforms, and LiveData
 * for tilt, rotation, crop-area orientation and aspect. setImageData stores its inputs and runs
 * prepareData, which derives tilt and crop area from the transforms through RetouchCropUtils,
 * posts them and sets isPrepared last. The other update methods set single LiveData values
 * directly, so they must be called on the main thread.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

import android.graphics.Bitmap
import android.util.Size

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.draratro.imagingedge.retouch.Orientation
import net.draratro.imagingedge.retouch.Point
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

class RetouchCropViewModel : ViewModel() {
    var defaultImage: Bitmap? = null
    var listener: RetouchCropListener? = null

    /**
     * Starts with corner points (0,0), (1,0), (0,1), (1,1) until setImageData replaces it.
     */
    var transformTilt1 = TransformTilt1(
        null,
        null,
        Point(0f, 0f),
        Point(1f, 0f),
        Point(0f, 1f),
        Point(1f, 1f)
    )
    var transformRotate = TransformRotate()

    val tilt: MutableLiveData<Float> = MutableLiveData(0f)
    val orientation: MutableLiveData<Orientation> = MutableLiveData(Orientation.DEGREE_0)
    val cropAreaOrientation: MutableLiveData<CropAreaOrientation> = MutableLiveData(CropAreaOrientation.LANDSCAPE)
    val cropAreaAspect: MutableLiveData<CropAreaAspect> = MutableLiveData(CropAreaAspect.ORIGINAL)
    val isPrepared: MutableLiveData<Boolean> = MutableLiveData(false)

    fun setImageData(bitmap: Bitmap, tilt1: TransformTilt1, rotate: TransformRotate) {
        this.defaultImage = bitmap
        this.transformTilt1 = tilt1
        this.transformRotate = rotate

        // A taller bitmap, such as 3000x4000, starts with a portrait crop area, but the value that
        // prepareData posts later replaces it.
        if (bitmap.width < bitmap.height) {
            cropAreaOrientation.value = CropAreaOrientation.PORTRAIT
        }

        prepareData()
    }

    fun updateOrientation() {
        orientation.value =
            RetouchCropUtils.getChangedOrientation(orientation.value!!)
    }

    // Tilt is kept within -45..45 degrees, changed in 0.1 degree steps
    fun increaseTilt() {
        if (tilt.value!! < 45f) {
            // Clamps the last step, so 44.95 becomes 45.0 rather than 45.05.
            tilt.value = (tilt.value!! + 0.1f).coerceAtMost(45f)
        }
    }

    fun decreaseTilt() {
        if (tilt.value!! > -45f) {
            tilt.value = (tilt.value!! - 0.1f).coerceAtLeast(-45f)
        }
    }

    fun updateTilt(value: Float) {
        this.tilt.value = value
    }

    fun updateCropAreaOrientation() {
        cropAreaOrientation.value =
            RetouchCropUtils.getChangedCropAreaOrientation(cropAreaOrientation.value!!)
    }

    fun updateCropAreaAspect(aspect: CropAreaAspect) {
        this.cropAreaAspect.value = aspect
    }

    private fun prepareData() {
        val bitmap = defaultImage ?: return
        val size = Size(bitmap.width, bitmap.height)

        // postValue delivers on the main thread later, so these values arrive after anything set
        // synchronously in setImageData.
        orientation.postValue(transformRotate.rotate)

        tilt.postValue(
            RetouchCropUtils.calculateTiltFromMorphoParam(
                transformTilt1,
                transformRotate,
                size
            )
        )

        val cropAreaParams =
            RetouchCropUtils.calculateCropAreaFromMorphoParam(transformTilt1, transformRotate, size)
        cropAreaOrientation.postValue(cropAreaParams.first)
        cropAreaAspect.postValue(cropAreaParams.second)

        // Posted last, so observers see isPrepared only after the derived values have been queued.
        isPrepared.postValue(true)
    }
}
