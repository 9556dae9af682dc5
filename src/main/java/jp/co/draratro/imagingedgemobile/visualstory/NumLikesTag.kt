/*
 * Int tag stored under num_likes as decimal text, via IntTag.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object NumLikesTag : IntTag("num_likes")
