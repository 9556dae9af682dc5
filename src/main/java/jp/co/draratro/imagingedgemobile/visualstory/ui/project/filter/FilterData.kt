/*
 * A filter option's item count and whether it is currently checked.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

data class FilterData(var count: Int = 0, var checked: Boolean = false)
