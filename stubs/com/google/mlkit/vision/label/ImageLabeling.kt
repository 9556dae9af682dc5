// Stand-in for ML Kit image labelling (com.google.mlkit.vision.label: ImageLabeling, ImageLabeler,
// ImageLabel), whose on-device model can't be had here. The stand-in labeler finds no labels: its
// task succeeds with an empty list.
package com.google.mlkit.vision.label

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import java.io.Closeable

object ImageLabeling {
    @JvmStatic
    fun getClient(options: ImageLabelerOptions): ImageLabeler = ImageLabeler(options)
}

class ImageLabeler internal constructor(val options: ImageLabelerOptions) : Closeable {
    fun process(image: InputImage): Task<List<ImageLabel>> = Task.forResult(emptyList())

    override fun close() {}
}

class ImageLabel(val text: String, val confidence: Float, val index: Int)
