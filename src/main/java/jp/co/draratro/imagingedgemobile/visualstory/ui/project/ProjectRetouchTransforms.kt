/*
 * Loads the tilt and rotation transforms of a retouch parameter set into the view model's matching
 * fields.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

internal fun applyTransforms(retouchParam: RetouchParam?, model: ProjectRetouchViewModel) {
    // A null parameter set or transform list leaves the model unchanged; other transform types are
    // skipped, and later entries of a type overwrite earlier ones.
    retouchParam?.transforms?.forEach { transform ->
        when (transform) {
            is TransformTilt1 -> {
                model.transformTilt1 = model.transformTilt1.copy(
                    transform.outWidth, transform.outHeight,
                    transform.leftTop, transform.rightTop,
                    transform.leftBottom, transform.rightBottom
                )
            }
            is TransformRotate -> {
                model.transformRotate = model.transformRotate.copy(transform.rotate)
            }
        }
    }
}
