/*
 * Tag named lvg_movie_selection that stores a LiveGalleryMovieSelection by its integer value,
 * written as decimal text.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection

import net.draratro.imagingedge.TagPrefix

object LiveMovieSelectionTag : TagPrefix<LiveGalleryMovieSelection> {
    override val name = "lvg_movie_selection"

    override fun deserialize(str: String): LiveGalleryMovieSelection {
        // Non-integer text throws NumberFormatException. An integer that matches no value throws
        // NoSuchElementException.
        return LiveGalleryMovieSelection.values().first { it.value == str.toInt() }
    }

    override fun serialize(value: LiveGalleryMovieSelection): String {
        return value.value.toString()
    }
}
