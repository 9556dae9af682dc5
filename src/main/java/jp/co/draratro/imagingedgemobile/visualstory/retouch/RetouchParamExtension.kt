/*
 * Reports whether a RetouchParam's Tilt1 or Rotate transform differs from its reset state,
 * treating an absent entry as reset, so the result is true only when at least one present entry
 * fails its isDefaultValue check.
 */
package jp.co.draratro.imagingedgemobile.visualstory.retouch

import net.draratro.imagingedge.retouch.Orientation
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1
import net.draratro.imagingedge.retouch.Transforms
import net.draratro.imagingedge.retouch.get

/**
 * TransformsのTilt1またはRotateのパラメータが"リセット"以外か否かを返す.
 */
internal fun RetouchParam.isTransformModified(): Boolean {
    // A null lookup falls back to true, which means it counts as reset.
    val isTiltDefaultValue = (transforms.get(Transforms.Tilt1) as TransformTilt1?)?.isDefaultValue() ?: true
    val isRotateDefaultValue = (transforms.get(Transforms.Rotate) as TransformRotate?)?.isDefaultValue() ?: true
    return !(isTiltDefaultValue && isRotateDefaultValue)
}

/**
 * TransformTilt1のdata classが示す"リセット"パラメータか否かを返す.
 */
private fun TransformTilt1.isDefaultValue(): Boolean {
    // Reset means the corners sit on the unit square at (0,0), (1,0), (0,1) and (1,1), with no
    // output size set; the floats are compared exactly, so leftTop.x = 0.0001f counts as modified.
    return (leftTop.x == TILT1_0F && leftTop.y == TILT1_0F &&
            rightTop.x == TILT1_1F && rightTop.y == TILT1_0F &&
            leftBottom.x == TILT1_0F && leftBottom.y == TILT1_1F &&
            rightBottom.x == TILT1_1F && rightBottom.y == TILT1_1F &&
            outHeight == null && outWidth == null)
}

/**
 * TransformRotateのdata classが示す"リセット"パラメータか否かを返す.
 */
private fun TransformRotate.isDefaultValue(): Boolean {
    return rotate == Orientation.DEGREE_0
}

/**
 * TransformTilt1のデフォルトのパラメータ値.
 */
private const val TILT1_0F = 0f
private const val TILT1_1F = 1f
