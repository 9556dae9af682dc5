package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import androidx.core.os.bundleOf
import net.draratro.imagingedge.FolderID

const val UP_INDICATOR_STYLE_KEY = "up_indicator_style"

/**
 * Readers of this bundle must use the same keys, "project_id" and UP_INDICATOR_STYLE_KEY.
 */
fun liveGalleryBundle(
    projectID: FolderID,
    upIndicatorStyle: UpIndicatorStyle
): Bundle = bundleOf(
    "project_id" to projectID,
    UP_INDICATOR_STYLE_KEY to upIndicatorStyle,
)
