/*
 * Declares the boolean tag named highlight on top of BooleanTag.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object HighlightTag : BooleanTag("highlight")
