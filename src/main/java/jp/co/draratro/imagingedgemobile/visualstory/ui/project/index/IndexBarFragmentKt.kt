/*
 * Timing, animated property name and starting state for the index bar fragment.
 */
@file:JvmName("IndexBarFragmentKt")

package jp.co.draratro.imagingedgemobile.visualstory.ui.project.index

internal const val ANIM_DELAY = 2000L
internal const val ANIM_DURATION = 350L
internal const val XTRANS = "translationX"

internal val DEFAULT_STATE = State.CLOSED
