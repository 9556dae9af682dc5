/*
 * Binds one LocalContent item of the project gallery grid to its views: the thumbnail, runtime and
 * status icons, the like count, and the highlight, cover, rating and delivery-flag controls. bind
 * first applies the shared item layout from the UtilHandler. It then sets each view from the
 * content's metadata, tags and local tags, and wires listeners that send changes back through the
 * same handler. The thumbnail loads in a main-thread coroutine: it tries the cache, then fetches
 * and checks the cache again, and lastLocalID keeps a recycled holder from showing another item's
 * image. The delivery flag enforces the total and video limits by showing a logged dialog and
 * unchecking itself.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.AudioOption
import jp.co.draratro.imagingedgemobile.visualstory.AudioTag
import jp.co.draratro.imagingedgemobile.visualstory.BlinkingTag
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.HighlightTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveRejectedTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveSelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.NumLikesTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.RatingTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectGalleryContentBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.DurationField
import net.draratro.imagingedge.repository.ExistShotMarkField
import net.draratro.imagingedge.repository.FrameRateField
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.get

class ContentViewHolder(
    private val binding: ItemProjectGalleryContentBinding,
    private val utilHandler: ProjectGalleryAdapter.UtilHandler
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            utilHandler: ProjectGalleryAdapter.UtilHandler
        ): ContentViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ContentViewHolder(
                ItemProjectGalleryContentBinding.inflate(inflater, parent, false),
                utilHandler
            )
        }
    }

    /**
     * Jobs launched here run on the main thread, so they read lastLocalID and set the bitmap
     * without racing bind.
     */
    private val viewHolderScope = CoroutineScope(Dispatchers.Main)
    /**
     * ID of the content most recently bound. It is checked before the thumbnail is reset and again
     * before a loaded bitmap is applied, so a late result for an earlier item is dropped.
     */
    private var lastLocalID: LocalContentID? = null

    /**
     * Runs on every (re)bind and replaces each listener, so the listeners always capture this
     * content's localID.
     */
    fun bind(content: LocalContent) {
        applyLayoutChanges()

        val localID = content.localID

        // While the item is uploading, the rating, the delivery flag and the highlight/cover
        // selector are hidden and the uploading message is shown.
        val uploading = utilHandler.isUploading(localID)

        // Uploading message.
        binding.messageUploading.visibility = if (uploading) View.VISIBLE else View.GONE

        // Buttons.
        binding.selectHighlightAndCover.visibility = if (utilHandler.getForSelected() && !utilHandler.isEditor() && !uploading) View.VISIBLE else View.GONE
        // The rating is hidden in selected mode. The highlight/cover selector appears only in
        // selected mode, outside the editor, when not uploading.
        binding.rating.visibility = if (utilHandler.getForSelected() || uploading) View.GONE else View.VISIBLE
        binding.deliveryFlag.visibility = if (uploading) View.GONE else View.VISIBLE

        // Thumbnail.
        // Reset the image only when another content is bound.
        binding.thumbnail.apply {
            // When the same ID is rebound, the current image is kept and not blanked, which avoids
            // a flash.
            if (lastLocalID != localID) {
                setImageBitmap(null)
            }
            lastLocalID = localID

            viewHolderScope.launch {
                // Try loading image from cache.
                val localThumbnail = utilHandler.getThumbnail(localID)
                if (localThumbnail != null) {
                    // The holder may have been rebound while the cache lookup was suspended, so
                    // the ID is checked again before the image is shown.
                    if (lastLocalID == localID) setImageBitmap(localThumbnail)
                    return@launch
                }
                // If cache isn't prepared, try loading image from remote source.
                ieRepository.fetchContentResource(localID, ResourceKind.THUMBNAIL_400)
                // Try checking if cache prepared after fetch stage.
                val remoteThumbnail = utilHandler.getThumbnail(localID)
                // After the fetch the cache is read once more; if it is still empty or the holder
                // has moved on, the view is left as it is.
                if (remoteThumbnail != null && lastLocalID == localID) {
                    setImageBitmap(remoteThumbnail)
                }
            }

            // Add click listener.
            setOnClickListener {
                utilHandler.contentSelectHandler(localID)
                // The selection is recorded through the handler before navigating to the content
                // screen.
                findNavController().navigate(R.id.show_project_content)
            }
        }

        // Icons.
        binding.icContainer.visibility = utilHandler.getItemLayoutInfo().controlVisibility
        binding.labelRuntime.apply {
            this.visibility = if (content.isVideo()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            this.text = if (content.isVideo()) {
                DateUtils.formatElapsedTime(
                    run {
                        // Runtime in seconds is duration / frameRate, truncated. For example, 300
                        // and 29.97 give 10.01, which becomes 10 and is shown as "00:10". A
                        // missing or zero value yields 0 and shows "00:00".
                        val duration = content.metadata[DurationField]
                        val frameRate = content.metadata[FrameRateField]
                        if (duration != null && frameRate != null && duration != 0 && frameRate != 0F) {
                            (duration / frameRate).toLong()
                        } else {
                            0L
                        }
                    }
                )
            } else {
                ""
            }
        }
        binding.icShotMark.visibility =
            if (content.isVideo() && content.metadata[ExistShotMarkField] == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.icMute.visibility =
            if (content.isVideo() && content.tags[AudioTag] == AudioOption.None) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.icClosedEye.visibility =
            if (content.tags[BlinkingTag] == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // A missing live tag counts as false.
        val showLiveSelected = content.tags[LiveSelectedTag] ?: false
        val showLiveRejected = content.tags[LiveRejectedTag] ?: false
        // The live-selected icon shows only when the item is selected and not rejected.
        val showLike = showLiveSelected && !showLiveRejected
        binding.icLiveSelected.visibility = if (showLike) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val numLike = content.localTags[NumLikesTag] ?: 0
        // The like icon shows when the item is live-selected and not rejected, or when it is
        // rejected but has at least one like. For example, rejected with 0 likes hides it, and
        // 1500 likes shows ">999".
        if ((showLiveSelected && !showLiveRejected) || (showLiveRejected && numLike >= 1)) {
            binding.icLike.visibility = View.VISIBLE
            binding.textNumLikes.text = if (numLike > 999) {
                ">999"
            } else {
                "$numLike"
            }
        } else {
            binding.icLike.visibility = View.GONE
            binding.textNumLikes.text = ""
        }

        // Replication State.
        val imageState = content.resources[ResourceKind.PROXY]?.replicationState
        // The not-uploaded icon is hidden only for UPDATED, REMOTE_CREATED or REMOTE_MODIFIED. Any
        // other state, or a missing PROXY resource (null), shows it.
        binding.icNotUploaded.visibility =
            if (imageState == ReplicationState.UPDATED ||
                imageState == ReplicationState.REMOTE_CREATED ||
                imageState == ReplicationState.REMOTE_MODIFIED
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Highlight selection.
        binding.selectHighlight.apply {
            // The click listener reads isChecked after the toggle, so the handler receives the new
            // state.
            isChecked = content.tags[HighlightTag] ?: false
            setOnClickListener {
                utilHandler.setHighlightTag(localID, isChecked)
            }
        }

        // Cover selection.
        binding.selectCover.apply {
            isChecked = content.tags[CoverTag] ?: false
            setOnClickListener {
                utilHandler.setCoverTag(localID, isChecked)
            }
        }

        // Rating.
        binding.rating.apply {
            rating = content.tags[RatingTag] ?: 0
            // Only user changes are forwarded, so setting rating above does not write a tag, even
            // if a listener from an earlier bind receives it.
            setOnRatingBarChangeListener { _, fRating, fromUser ->
                if (fromUser) {
                    utilHandler.updateRatingTag(localID, fRating)
                }
            }
        }

        // Delivery flag.
        binding.deliveryFlag.apply {
            isChecked = content.tags[SelectedTag] ?: false
            setOnClickListener {
                // isChecked already holds the toggled value, so true means the user is adding the
                // flag. The total limit is checked first, and for videos the video limit as well.
                if (isChecked) {
                    if (utilHandler.canAddSelectedTag()) {
                        if (content.isVideo()) {
                            if (utilHandler.canAddSelectedTagVideo()) {
                                utilHandler.addSelectedTag(localID)
                            } else {
                                // No more video can be delivered, show an information dialog.
                                appLogger.write("show_dialog") {
                                    put("dialog_id", "DLGID_08_08")
                                }
                                AlertDialog.Builder(context)
                                    .setMessage(R.string.strid_dlg_cannot_set_flag_due_to_num_of_deliver_movies_over)
                                    .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                        appLogger.write("close_dialog") {
                                            put("dialog_id", "DLGID_08_08")
                                            put("reason", "strid_common_ok")
                                        }
                                    }
                                    .show()
                                // Unchecks the flag so it matches the tag, which was never added.
                                isChecked = false
                            }
                        } else {
                            utilHandler.addSelectedTag(localID)
                        }
                    } else {
                        // No more content can be delivered, show an information dialog.
                        appLogger.write("show_dialog") {
                            put("dialog_id", "DLGID_08_02")
                        }
                        AlertDialog.Builder(context)
                            .setMessage(R.string.strid_dlg_cannot_set_flag_due_to_num_of_deliver_over)
                            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                appLogger.write("close_dialog") {
                                    put("dialog_id", "DLGID_08_02")
                                    put("reason", "strid_common_ok")
                                }
                            }
                            .show()
                        // Reverts the toggle because the total limit refused the add.
                        isChecked = false
                    }
                } else {
                    // Removing the flag is never limited.
                    utilHandler.removeSelectedTag(localID)
                }
            }
        }
    }

    /**
     * Runs on every bind so that changes to the handler's layout info (thumbnail size, control
     * gravity and visibility) reach rebound items. The layout params are changed in place.
     */
    private fun applyLayoutChanges() {
        val layoutInfo = utilHandler.getItemLayoutInfo()
        binding.selectionBar.apply {
            this.gravity = layoutInfo.controlGravity
            this.visibility = layoutInfo.controlVisibility
        }
        binding.thumbnail.apply {
            layoutParams.height = layoutInfo.thumbnailSize
            layoutParams.width = layoutInfo.thumbnailSize
        }
    }
}
