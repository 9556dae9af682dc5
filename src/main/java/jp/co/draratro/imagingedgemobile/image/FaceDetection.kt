/*
 * Decides whether a bitmap shows anyone with closed eyes: hasBlinking runs an accurate ML Kit face
 * detector with landmarks and eye classification, suspends until the task succeeds or fails, then
 * asks isEyesClosed about each face in turn. A failed detection yields no faces and so a false
 * result.
 */
package jp.co.draratro.imagingedgemobile.image

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.hypot

private const val MINIMUM_EYE_DISTANCE = 15
private const val EYE_OPEN_PROBABILITY_LIMIT_BOTH = 0.5
private const val EYE_OPEN_PROBABILITY_LIMIT_SINGLE = 0.3

/**
 * Uses ML Kit face detection to check for closed eyes.
 */
internal suspend fun Bitmap.hasBlinking(): Boolean {
    // Landmark mode supplies the eye positions and classification mode supplies the eye-open
    // probabilities; isEyesClosed returns false without either.
    val options = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
        .build()

    val detector = FaceDetection.getClient(options)

    // use closes the detector once the coroutine resumes; rotation 0 treats the bitmap as upright.
    val faces = detector.use { suspendCoroutine { continuation ->
        detector.process(InputImage.fromBitmap(this, 0))
            .addOnSuccessListener { faces -> continuation.resume(faces) }
            .addOnFailureListener { e ->
                logger.warn("Face detection failed", e)
                continuation.resume(emptyList())
            }
    } }

    for (face in faces) {
        // One face with closed eyes is enough; later faces are not checked.
        if (face.isEyesClosed()) return true
    }

    return false
}

private fun Face.isEyesClosed(): Boolean {

    val leftEyePosition = getLandmark(FaceLandmark.LEFT_EYE)?.position ?: return false
    val rightEyePosition = getLandmark(FaceLandmark.RIGHT_EYE)?.position ?: return false
    // Example: eyes at (100, 50) and (110, 50) are 10 pixels apart, not above 15, so the face
    // counts as open-eyed.
    val distance = hypot(
        (leftEyePosition.x - rightEyePosition.x).toDouble(),
        (leftEyePosition.y - rightEyePosition.y).toDouble()
    ).toFloat()

    // Faces whose eyes lie too close together are not evaluated.
    if (distance <= MINIMUM_EYE_DISTANCE) return false

    val leftOpenProbability = this.leftEyeOpenProbability ?: return false
    val rightOpenProbability = this.rightEyeOpenProbability ?: return false

    // Example: 0.2 and 0.9 trips the single-eye limit, 0.4 and 0.45 trips the both-eye limit, and
    // 0.4 and 0.6 trips neither.
    if (leftOpenProbability < EYE_OPEN_PROBABILITY_LIMIT_SINGLE || rightOpenProbability < EYE_OPEN_PROBABILITY_LIMIT_SINGLE) {
        return true
    } else if (leftOpenProbability < EYE_OPEN_PROBABILITY_LIMIT_BOTH && rightOpenProbability < EYE_OPEN_PROBABILITY_LIMIT_BOTH) {
        return true
    }
    return false

}
