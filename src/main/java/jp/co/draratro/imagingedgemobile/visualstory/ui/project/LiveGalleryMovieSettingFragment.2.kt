package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import androidx.core.os.bundleOf
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import net.draratro.imagingedge.FolderID

private const val KEY_MOVIE_SELECTION = "movie_selection"

/**
 * A null selection is still put in the bundle: the key exists, holding null.
 */
fun liveGalleryMovieSettingBundle(projectID: FolderID, liveGalleryMovieSelection: LiveGalleryMovieSelection?): Bundle =
    bundleOf(
        "project_id" to projectID,
        KEY_MOVIE_SELECTION to liveGalleryMovieSelection
    )
