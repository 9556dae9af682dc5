// Stand-in for ML Kit's com.google.mlkit.vision.label.defaults.ImageLabelerOptions (the options of
// the base image labelling model, not on Maven Central).
package com.google.mlkit.vision.label.defaults

class ImageLabelerOptions private constructor(val confidenceThreshold: Float) {
    class Builder {
        private var confidenceThreshold = 0.5f

        fun setConfidenceThreshold(threshold: Float) = apply { confidenceThreshold = threshold }
        fun build() = ImageLabelerOptions(confidenceThreshold)
    }
}
