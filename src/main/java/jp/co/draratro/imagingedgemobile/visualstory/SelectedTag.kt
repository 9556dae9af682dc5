/*
 * Boolean tag stored under the name "selected", converted by BooleanTag.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object SelectedTag : BooleanTag("selected")
