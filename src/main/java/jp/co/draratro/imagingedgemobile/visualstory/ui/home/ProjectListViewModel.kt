package jp.co.draratro.imagingedgemobile.visualstory.ui.home

import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.get

internal fun List<Folder>.sortedForView(): List<Folder> {
    // Both sorts are stable: newest opening date first, ties by newest created date; projects
    // without an opening date go last.
    return sortedByDescending { it.createdDate }.sortedByDescending { it.tags[OpeningDateTag] }
}
