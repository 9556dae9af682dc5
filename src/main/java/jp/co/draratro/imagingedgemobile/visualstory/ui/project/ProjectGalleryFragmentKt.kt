/*
 * Finds the gallery fragment's filter menu and index bar child fragments by tag, so callers must
 * handle a null result.
 */
@file:JvmName("ProjectGalleryFragmentKt")

package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment

internal fun ProjectGalleryFragment.filterMenuFragment(): Fragment? =
        fragmentByTag("tag_filter_menu")

internal fun ProjectGalleryFragment.indexBarFragment(): Fragment? =
        fragmentByTag("tag_index_bar")

/**
 * Returns null when not added, because childFragmentManager throws if the fragment is not
 * attached.
 */
private fun ProjectGalleryFragment.fragmentByTag(tag: String): Fragment? =
        if (isAdded) childFragmentManager.findFragmentByTag(tag) else null
