/*
 * Declares the boolean tag named exclude on top of BooleanTag.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object ExcludeTag : BooleanTag("exclude")
