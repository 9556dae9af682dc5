// Stand-in for ML Kit face detection (com.google.mlkit.vision.face: FaceDetection, FaceDetector,
// FaceDetectorOptions, Face, FaceLandmark), whose on-device model can't be had here. The stand-in
// detector finds no faces: its task succeeds with an empty list.
package com.google.mlkit.vision.face

import android.graphics.PointF
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}

class FaceDetector internal constructor(val options: FaceDetectorOptions) : Closeable {
    /**
     * The real detector works asynchronously and reports the faces it finds. This one hands back a
     * task that has already succeeded with no faces, whatever the image or options.
     */
    fun process(image: InputImage): Task<List<Face>> = Task.forResult(emptyList())

    override fun close() {}
}

class FaceDetectorOptions private constructor(
    val performanceMode: Int,
    val landmarkMode: Int,
    val classificationMode: Int,
) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var landmarkMode = LANDMARK_MODE_NONE
        private var classificationMode = CLASSIFICATION_MODE_NONE

        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }
        fun setLandmarkMode(mode: Int) = apply { landmarkMode = mode }
        fun setClassificationMode(mode: Int) = apply { classificationMode = mode }
        fun build() = FaceDetectorOptions(performanceMode, landmarkMode, classificationMode)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val PERFORMANCE_MODE_ACCURATE = 2
        const val LANDMARK_MODE_NONE = 1
        const val LANDMARK_MODE_ALL = 2
        const val CLASSIFICATION_MODE_NONE = 1
        const val CLASSIFICATION_MODE_ALL = 2
    }
}

class Face(
    private val landmarks: List<FaceLandmark>,
    val leftEyeOpenProbability: Float?,
    val rightEyeOpenProbability: Float?,
) {
    fun getLandmark(landmarkType: Int): FaceLandmark? = landmarks.firstOrNull { it.landmarkType == landmarkType }
}

class FaceLandmark(val landmarkType: Int, val position: PointF) {
    companion object {
        const val LEFT_EYE = 4
        const val RIGHT_EYE = 10
    }
}
