package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import androidx.core.os.bundleOf
import net.draratro.imagingedge.FolderID

private const val KEY_PROJECT_ID = "project_id"
private const val IS_CONFIRMATION = "is_confirmation"

/**
 * Both keys are always written. The confirmation flag is false unless the caller passes true.
 */
fun projectSettingsBundle(projectID: FolderID, isConfirmation: Boolean = false): Bundle {
    return bundleOf(
        KEY_PROJECT_ID to projectID,
        IS_CONFIRMATION to isConfirmation
    )
}
