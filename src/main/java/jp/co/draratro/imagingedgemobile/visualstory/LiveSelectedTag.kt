/*
 * Boolean tag stored under the name live_selected.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object LiveSelectedTag : BooleanTag("live_selected")
