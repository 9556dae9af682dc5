/*
 * Labels a bitmap with ML Kit and keeps only results that map to a supported ImageLabel, returned
 * as a set so that, for example, Ring and Necklace collapse into one Jewelry.
 */
package jp.co.draratro.imagingedgemobile.image

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * ML Kit drops labels scored below this confidence before they reach the mapping.
 */
private const val LABEL_CONFIDENCE_THRESHOLD = 0.65F

/**
 * Labels the image with ML Kit and maps the results to the supported [ImageLabel]s.
 */
internal suspend fun Bitmap.labelImage(): Set<ImageLabel> {
    val options = ImageLabelerOptions.Builder()
        .setConfidenceThreshold(LABEL_CONFIDENCE_THRESHOLD)
        .build()
    val labeler = ImageLabeling.getClient(options)

    // Process the image
    val labels = suspendCoroutine { continuation ->
        labeler.process(InputImage.fromBitmap(this, 0))
            .addOnSuccessListener { results ->
                continuation.resume(results)
            }
            .addOnFailureListener { e ->
                logger.warn("No labels applied to image", e)
                // On failure the caller gets an empty set rather than an exception.
                continuation.resume(emptyList())
            }
    }
    // Closes the labeler only after the coroutine has resumed with a result.
    labeler.close()

    return labels
        .mapNotNull { label -> ImageLabel.fromMLKitText(label.text) }
        .toSet()
}
