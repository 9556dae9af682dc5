/*
 * Lists six rating levels, None first, then One through Five, in ascending ordinal order.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

enum class Rating { None, One, Two, Three, Four, Five }
