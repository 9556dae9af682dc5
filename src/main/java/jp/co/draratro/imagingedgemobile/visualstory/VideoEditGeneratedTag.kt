/*
 * Declares one shared BooleanTag instance whose name is videoedit_generated.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object VideoEditGeneratedTag: BooleanTag(name = "videoedit_generated")
