/*
 * Declares a boolean tag whose stored name is "cover".
 */
package jp.co.draratro.imagingedgemobile.visualstory

object CoverTag : BooleanTag("cover")
