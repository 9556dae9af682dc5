/*
 * A RecyclerView list adapter that shows each LocalContent of a project either as a zoomable image
 * or as a playable video. Binding a holder starts a main-thread coroutine that loads proxy or
 * thumbnail bitmaps through the ItemEventHandler, or fetches the video proxy file through
 * ieRepository. Video holders put their VSVideoView into a map that the adapter and every holder
 * share, keyed by adapter position. The attach and detach callbacks track which position is
 * visible, and the adapter's playback methods forward to the video view stored at that position,
 * if any.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import jp.co.draratro.imagingedgemobile.image.FocusMode
import jp.co.draratro.imagingedgemobile.image.Orientation
import jp.co.draratro.imagingedgemobile.visualstory.AudioOption
import jp.co.draratro.imagingedgemobile.visualstory.AudioTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectContentBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.retouch.isTransformModified
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VSVideoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.FocusModeField
import net.draratro.imagingedge.repository.FocusPointField
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.OrientationField
import net.draratro.imagingedge.retouch.RetouchParam

/**
 * projectID is passed to each bind and used only in the zoom and scroll log events of image items.
 */
class ProjectContentAdapter(private val itemEventHandler: ItemEventHandler, private val projectID: FolderID) :
    ListAdapter<LocalContent, ProjectContentAdapter.ViewHolder>(LocalContentComparator) {

    /**
     * Callbacks through which holders obtain bitmaps and retouch data, and report load results and
     * user input back to the owning screen.
     */
    interface ItemEventHandler {
        fun isFocusPointVisible(): Boolean
        fun isVideoPlay(): Boolean
        suspend fun getProxyImage(id: LocalContentID): Bitmap?
        suspend fun getThumbnail(id: LocalContentID): Bitmap?
        suspend fun fetchProxyImage(id: LocalContentID)
        suspend fun getRetouchParam(localID: LocalContentID): RetouchParam?
        fun onContentClickListener(view: View)
        fun setIsExistProxy(localID: LocalContentID, isExistProxy: Boolean)
        fun onPreparedListener()
        fun onErrorListener(position: Int)
        fun onFetchFailure(position: Int)
        fun onCompletionListener()
        fun onVideoTouchListener(view: View, event: MotionEvent)
        fun resetVideoInfoViews()
    }

    /**
     * posToAttach is the last attached position and posToDetach is the position that was visible
     * before it; together they let a detach undo the last attach.
     */
    private var posToAttach: Int = 0
    private var posToDetach: Int = 0
    private var visiblePos = 0
    /**
     * Shared with every ViewHolder, which writes its VSVideoView under its bind position; the
     * playback accessors below read it at visiblePos.
     */
    private val videoData = mutableMapOf<Int, VSVideoView>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent, itemEventHandler, videoData)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = getItem(position)
        holder.bind(content, position, projectID)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Drops the entry under the holder's current adapter position, so the playback methods
        // stop reaching a view that is being reused.
        videoData.remove(holder.adapterPosition)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Remember the previously visible position so it can be restored if this attach is undone
        posToAttach = holder.adapterPosition
        // Example: visiblePos is 3 and holder 4 attaches, so posToDetach becomes 3 and visiblePos
        // becomes 4.
        posToDetach = visiblePos
        visiblePos = posToAttach
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // If the detached holder is the one attached last (4 in that example), the attach is
        // treated as undone: visiblePos returns to 3 and the video info views are reset. Detaching
        // any other holder leaves the state unchanged.
        when (posToAttach == holder.adapterPosition) {
            true -> {
                visiblePos = posToDetach
                itemEventHandler.resetVideoInfoViews()
            }
            false -> {
                // nop
            }
        }
    }

    /**
     * A failed video reports false. A missing entry, such as an image item at the visible
     * position, reports true, as does a video that has not yet prepared.
     */
    fun isPreparing(): Boolean {
        if (videoData[visiblePos]?.isFailed() == true) return false
        return videoData[visiblePos]?.isPrepared() != true
    }

    val videoTotalDuration: String get() {
        // "00:00" is shown when no video view is registered at the visible position.
        return videoData[visiblePos]?.totalDuration ?: "00:00"
    }

    val videoCurrent: String get() {
        return videoData[visiblePos]?.currentDuration ?: "00:00"
    }

    val videoDuration: Int get() {
        // Falls back to 0 when the visible item has no video view.
        return videoData[visiblePos]?.getDuration() ?: 0
    }

    fun getVideoCurrentPosition(): Int {
        return videoData[visiblePos]?.getCurrentPosition() ?: 0
    }

    fun isVideoPlaying(): Boolean {
        return videoData[visiblePos]?.isPlaying() ?: false
    }

    fun videoSeekTo(msec: Int) {
        videoData[visiblePos]?.seekTo(msec)
    }

    fun startVideo() {
        videoData[visiblePos]?.start()
    }

    fun pauseVideo() {
        videoData[visiblePos]?.pause()
    }

    fun setMute(isMute: Boolean) {
        when (isMute) {
            // mute or unmute applies only to the visible video; with no entry, nothing happens.
            true -> videoData[visiblePos]?.mute()
            false -> videoData[visiblePos]?.unmute()
        } ?: return
    }

    class ViewHolder(
        val binding: ItemProjectContentBinding,
        val itemEventHandler: ItemEventHandler,
        private val videoData: MutableMap<Int, VSVideoView>
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One main-thread scope per holder; its children are cancelled at each bind, but the scope
         * itself stays alive for reuse.
         */
        private val viewHolderScope = CoroutineScope(Dispatchers.Main)

        fun bind(content: LocalContent, position: Int, projectID: FolderID) {
            // Cancels loads started for the item this holder showed before, so a late result
            // cannot overwrite the new item.
            viewHolderScope.coroutineContext.cancelChildren()
            viewHolderScope.launch {
                if (content.isVideo()) {
                    contentVideo(content, position)
                } else {
                    contentImage(content, projectID)
                }
            }
        }

        /**
         * Sets up the zoomable image view and starts the bitmap load in a child coroutine. Retouch
         * and focus settings are applied meanwhile, so they do not wait for the fetch.
         */
        private suspend fun contentImage(content: LocalContent, projectID: FolderID) {
            val localId = content.localID
            val image = binding.proxy
            image.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
                override fun onScaleChanged(newScale: Float, origin: Int) {
                    appLogger.write("zoom_image") {
                        put("project_id", projectID.value)
                        put("image_id", content.id?.value ?: "")
                        put("scale", newScale)
                    }
                }

                override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                    appLogger.write("scroll_image") {
                        put("project_id", projectID.value)
                        put("image_id", content.id?.value ?: "")
                    }
                }
            })
            // Zoom is limited to between 1x and 9x of the base scale.
            image.setMaxScale(9f)
            image.setMinScale(1f)
            // This coroutine is a child of viewHolderScope, so the cancelChildren call in bind
            // stops it too.
            viewHolderScope.launch {
                binding.proxy.visibility = View.VISIBLE
                binding.video.visibility = View.GONE
                // Suspends any playback left from when this holder last showed a video.
                binding.video.suspend()
                val proxyImage = itemEventHandler.getProxyImage(localId)
                if (proxyImage != null) {
                    itemEventHandler.setIsExistProxy(localId, true)
                    image.setImage(proxyImage)
                } else {
                    // Show the thumbnail first, then swap in the proxy once it has been fetched
                    val thumb = itemEventHandler.getThumbnail(localId)
                    // With neither proxy nor thumbnail there is nothing to show, so only the
                    // missing proxy is reported.
                    if (thumb == null) {
                        itemEventHandler.setIsExistProxy(localId, false)
                        return@launch
                    }
                    image.setImage(thumb)
                    // Fetches the proxy, then reads it again; the handler is told whether it now
                    // exists.
                    itemEventHandler.fetchProxyImage(localId)
                    val proxyImage1 = itemEventHandler.getProxyImage(localId)
                    if (proxyImage1 == null) {
                        itemEventHandler.setIsExistProxy(localId, false)
                    } else {
                        itemEventHandler.setIsExistProxy(localId, true)
                        // The fetched proxy replaces the thumbnail already on screen.
                        image.replaceImage(proxyImage1)
                    }
                }
            }
            val retouchParam = itemEventHandler.getRetouchParam(localId)
            // A missing retouch param counts as not transformed.
            val isRetouched = retouchParam?.isTransformModified() ?: false

            // The stored focus point is rotated to match the image orientation, with NORMAL used
            // when no orientation is stored; it is null when no focus point exists.
            image.focusPoint =
                content.metadata[FocusPointField]
                    ?.rotated(content.metadata[OrientationField] ?: Orientation.NORMAL)

            val focusMode = content.metadata[FocusModeField]
            val isManualFocus = (focusMode == FocusMode.MF || focusMode == FocusMode.DMF)
            // The point is shown only when all three hold. For example, a DMF shot or one with a
            // modified transform hides it even if the handler allows it.
            image.isFocusPointVisible =
                itemEventHandler.isFocusPointVisible() && !isRetouched && !isManualFocus

            image.setOnClickListener {
                itemEventHandler.onContentClickListener(it)
            }
        }

        /**
         * Switches the holder to its video view, registers it in videoData, fetches the proxy
         * resource, wires the events and then loads the file.
         */
        private suspend fun contentVideo(content: LocalContent, position: Int) {
            val image = binding.proxy
            binding.proxy.visibility = View.GONE
            binding.video.visibility = View.VISIBLE
            image.background = null
            // Registered before loading so that isPreparing and the playback controls see this
            // view while it prepares.
            videoData[position] = binding.video

            try {
                binding.video.prepareData()
                ieRepository.fetchContentResource(content.localID, ResourceKind.PROXY)
            } catch (e: Throwable) {
                binding.video.loadFailed()
                itemEventHandler.onFetchFailure(position)
                return
            }

            // May be null even after a successful fetch; that case is handled where the URI is
            // set.
            val proxyFile = ieRepository.getContentResource(content.localID, ResourceKind.PROXY)

            binding.video.apply {
                // Only ACTION_UP reaches the handler, but every event triggers performClick and is
                // consumed.
                setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        itemEventHandler.onVideoTouchListener(view, event)
                    }
                    performClick()
                    true
                }
                setEventHandler(object : VSVideoView.EventHandler {
                    override fun onPrepared() {
                        // Audio is muted only for AudioOption.None; any other value, or a missing
                        // tag, plays with sound.
                        when (content.tags[AudioTag]) {
                            AudioOption.None -> binding.video.mute()
                            else -> binding.video.unmute()
                        }
                        itemEventHandler.onPreparedListener()
                    }

                    override fun onCompletion() {
                        itemEventHandler.onCompletionListener()
                    }

                    // Playback errors mark the view as failed, so isPreparing then returns false
                    // for it.
                    override fun onError() {
                        binding.video.loadFailed()
                        itemEventHandler.onErrorListener(position)
                    }
                })
            }

            proxyFile?.let {
                val uri = Uri.fromFile(it)
                binding.video.setVideoURI(uri)
            } ?: run {
                binding.video.loadFailed()
                itemEventHandler.onErrorListener(position)
            }
        }

        companion object {
            fun create(parent: ViewGroup, itemEventHandler: ItemEventHandler, videoData: MutableMap<Int, VSVideoView>): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Inflated without attaching to parent, because RecyclerView adds item views
                // itself.
                val binding = ItemProjectContentBinding.inflate(inflater, parent, false)
                return ViewHolder(binding, itemEventHandler, videoData)
            }
        }
    }
}
