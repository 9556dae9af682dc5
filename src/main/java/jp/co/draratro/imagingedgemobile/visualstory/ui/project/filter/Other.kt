/*
 * Names four further filter options, two that hide items and two that show only some.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

enum class Other { HideArchive, HideBlinking, ShowOnlyUploaded, ShowOnlyLiked }
