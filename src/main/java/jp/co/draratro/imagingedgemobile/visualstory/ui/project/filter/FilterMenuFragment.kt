package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

/**
 * Alpha for the disabled state. The enabled state uses 1.0, which is fully opaque.
 */
private const val ALPHA_DISABLED = 0.6f
private const val ALPHA_ENABLED = 1.0f
