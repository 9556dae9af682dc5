/*
 * Binds a list of project folders to rows in a RecyclerView, with a ListAdapter diffing successive
 * lists by folder id. onBindViewHolder hands each folder to ViewHolder.bind. bind styles the row
 * for the current import destination, fills text from the folder's tags and starts a coroutine
 * that loads the cover thumbnail. Row taps go to ItemEventHandler.showProject, the menu dots go to
 * ProjectListAdapterListener, and a long press opens the row's context menu. Because holders are
 * reused, bind sets the background, live icon and cover on every call and cancels the previous
 * cover load first.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.net.URI
import java.time.ZoneId
import jp.co.draratro.imagingedgemobile.visualstory.DeleteDateTag
import jp.co.draratro.imagingedgemobile.visualstory.EventStatusTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveGalleryURLTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveStatusTag
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.PublishedURLTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectListBinding
import jp.co.draratro.imagingedgemobile.visualstory.getCoverThumb400
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryStatus
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.contains
import net.draratro.imagingedge.get

internal class ProjectListAdapter(
    private val context: Context,
    private val itemEventHandler: ItemEventHandler,
    private val listener: ProjectListAdapterListener
) :
    ListAdapter<Folder, ProjectListAdapter.ViewHolder>(ProjectComparator) {
    /**
     * Callbacks for row-level actions; of these, only showProject is called in this adapter.
     */
    interface ItemEventHandler {
        fun showProject(projectID: FolderID)
        fun setAsImportDestination(projectID: FolderID)
        fun editProject(projectID: FolderID)
        fun openGallery(url: URI)
        fun deleteProject(projectID: FolderID)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, context, listener)
        // The listener is replaced on every bind and captures the folder bound now, so a recycled
        // row opens the project it currently shows.
        holder.itemView.setOnClickListener { itemEventHandler.showProject(item.id) }
    }

    internal class ViewHolder(
        val binding: ItemProjectListBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Cover loads run on the main dispatcher, so setCoverIcon can update the row's views
         * directly.
         */
        private val viewHolderScope = CoroutineScope(Dispatchers.Main)
        /**
         * The cover load currently running for this holder, kept so the next bind can cancel it.
         */
        private var coverJob: Job? = null

        /**
         * The long press is set once per holder because it does not depend on the bound project.
         */
        init {
            itemView.setOnLongClickListener { view ->
                view.showContextMenu()
            }
        }

        fun bind(
            project: Folder,
            context: Context,
            listener: ProjectListAdapterListener
        ) {
            // Only the import destination row gets the highlighted background and a possible live
            // icon; other rows are reset to the plain background with the icon hidden.
            if (appPrefs.importDestination == project.id) {
                binding.root.setBackgroundResource(R.color.background_impoort_destination_project)
                // When offline, the error icon is shown without reading any live gallery tags.
                if (!context.getNetworkState().isConnected) {
                    binding.projectLiveIcon.visibility = View.VISIBLE
                    binding.projectLiveIcon.setImageResource(R.drawable.ic_live_error)
                } else {
                    // The status comes from the gallery URL, event status and live status tags;
                    // for example START_LIVE shows ic_live, and a status with no mapped icon hides
                    // the view.
                    val liveGalleryStatusIcon =
                        getLiveGalleryIcon(
                            LiveGalleryStatus.valueOf(
                                project.tags[LiveGalleryURLTag],
                                project.tags[EventStatusTag],
                                project.tags[LiveStatusTag]
                            )
                        )
                    if (liveGalleryStatusIcon != null) {
                        binding.projectLiveIcon.visibility = View.VISIBLE
                        binding.projectLiveIcon.setImageResource(liveGalleryStatusIcon)
                    } else {
                        binding.projectLiveIcon.visibility = View.GONE
                    }
                }
            } else {
                binding.root.setBackgroundResource(R.color.background_primary)
                binding.projectLiveIcon.visibility = View.GONE
            }

            // Display Name
            binding.projectDisplayName.text = project.displayName

            // Opening Date
            binding.projectOpeningDate.text =
                project.tags[OpeningDateTag]?.toLocalizedString(binding.root.context).orEmpty()

            // Subtitle
            binding.projectSubtitle.text = project.tags[ProjectSubtitleTag].orEmpty()

            // Cover Image
            coverJob?.cancel()
            // Cancelling first stops a load still running for the project this holder showed
            // before from setting its bitmap on the row after rebinding.
            coverJob = setCoverIcon(project.id)

            // Published Indicator
            binding.projectPublishedIndicator.visibility =
                if (project.tags.contains(PublishedURLTag)) View.VISIBLE else View.GONE

            // Expiration Date
            if (!subscriptionManager.isLicenced && !project.isEditor()) {
                binding.projectExpirationDate.apply {
                    // The delete date is turned into a local date in the device's time zone;
                    // without the tag, the fixed three-month expiration text is shown.
                    project.tags[DeleteDateTag]?.let {
                        text =
                            it.atZone(ZoneId.systemDefault()).toLocalDate()
                                .toLocalizedString(binding.root.context)
                    } ?: setText(R.string.strid_project_expiration_in_three_month)
                }
                binding.projectExpirationLayout.visibility = View.VISIBLE
            }

            // Menu Dots
            binding.projectMenuDots.setOnClickListener {
                listener.showOptionMenu(project, context)
            }
        }

        /**
         * Returns the launched Job so bind can cancel it. The folder icon is chosen before the
         * thumbnail is requested, so it appears even if no cover is found.
         */
        private fun setCoverIcon(projectID: FolderID) = viewHolderScope.launch {
            if (appPrefs.importDestination == projectID) {
                binding.projectFolderCurrent.visibility = View.VISIBLE
                binding.projectFolder.visibility = View.GONE
            } else {
                binding.projectFolderCurrent.visibility = View.GONE
                binding.projectFolder.visibility = View.VISIBLE
            }

            // With no thumbnail the cover view is hidden rather than left showing a previous
            // project's bitmap.
            ieRepository.getCoverThumb400(projectID)?.let {
                binding.projectCover.visibility = View.VISIBLE
                binding.projectCover.setImageBitmap(it)
            } ?: run {
                binding.projectCover.visibility = View.GONE
            }
        }

        /**
         * BEFORE_LIVE and READY_FOR_LIVE share the error icon; any other status gives null, which
         * means no icon.
         */
        private fun getLiveGalleryIcon(liveGalleryStatus: LiveGalleryStatus): Int? =
            when (liveGalleryStatus) {
                LiveGalleryStatus.START_LIVE -> R.drawable.ic_live
                LiveGalleryStatus.BEFORE_LIVE, LiveGalleryStatus.READY_FOR_LIVE -> R.drawable.ic_live_error
                else -> null
            }

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding = ItemProjectListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ViewHolder(binding)
            }
        }
    }

    private object ProjectComparator : DiffUtil.ItemCallback<Folder>() {
        override fun areItemsTheSame(oldItem: Folder, newItem: Folder): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Folder, newItem: Folder): Boolean {
            // Returning false makes DiffUtil treat every folder present in both lists as changed,
            // so each one is rebound on every new list.
            return false
        }
    }
}
