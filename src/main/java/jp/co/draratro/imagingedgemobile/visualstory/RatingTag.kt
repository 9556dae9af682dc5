/*
 * Integer tag named "rating", converted to and from text by IntTag.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object RatingTag : IntTag("rating")
