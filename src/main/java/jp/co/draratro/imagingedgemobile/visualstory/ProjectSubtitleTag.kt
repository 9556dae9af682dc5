/*
 * Text tag that stores a project's subtitle under the name "place".
 */
package jp.co.draratro.imagingedgemobile.visualstory

object ProjectSubtitleTag : StringTag("place")
