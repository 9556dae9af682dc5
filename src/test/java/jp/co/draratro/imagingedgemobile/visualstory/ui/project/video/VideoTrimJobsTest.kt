package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.nio.channels.Channels
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectContentFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.DurationPoint
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.VideoEditJobStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mp4parser.boxes.iso14496.part12.FileTypeBox
import org.mp4parser.boxes.iso14496.part12.MetaBox
import org.mp4parser.boxes.iso14496.part12.XmlBox
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * Trimming a video from the start, against the local cloud: a camera's MP4 in a project at the
 * service, opened in the viewer and the trimming screen, in and out points dragged on the seek bar;
 * the edit job is made at the service, followed to its end, and the clip joins the project.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTrimJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    /** A tiny MP4 as the camera writes it: a file type box and its metadata (300 frames, a shot mark) in a meta box. */
    private fun cameraMp4(): ByteArray {
        val xml = """<?xml version="1.0" encoding="UTF-8"?><NonRealTimeMeta><CreationDate value="2024-05-01T10:00:00+09:00"/>""" +
            """<Duration value="300"/><VideoFormat><VideoFrame videoCodec="AVC_Proxy_1280_720_HP@L41" formatFps="30p"/></VideoFormat>""" +
            """<KlvPacketTable><KlvPacket key="060E2B34" frameCount="120" lengthValue="0A5F53686F744D61726B31" status="spot"/></KlvPacketTable>""" +
            """<Device modelName="Camera"/></NonRealTimeMeta>"""
        val out = ByteArrayOutputStream()
        Channels.newChannel(out).use { channel ->
            FileTypeBox("mp42", 0, listOf("mp42", "isom")).getBox(channel)
            MetaBox().apply { addBox(XmlBox().apply { this.xml = xml }) }.getBox(channel)
        }
        return out.toByteArray()
    }

    /** The project's video in the trimming screen; the device's decoder reports a 10 s clip of 1280x720. */
    private fun MainActivity.openTrimming(name: String): VideoEditFragment {
        ProjectJobs.openGallery(this, name)
        val grid = findViewById<RecyclerView>(R.id.gallery)
        assertTrue(ProjectJobs.await { (0 until grid.childCount).any { grid.getChildAt(it).findViewById<View>(R.id.thumbnail) != null } })
        val folderID = runBlocking { ieRepository.getFolderList() }.first { it.displayName == name }.id
        val localID = runBlocking { ieRepository.getContentList(folderID) }!!.single().localID
        val proxy = ieRepository.fsRepository.contentResourcePath(folderID, localID, ResourceKind.PROXY).path
        mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "10000", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "1280",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "720").forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(proxy, key, value) }
        (0 until grid.childCount).firstNotNullOf { grid.getChildAt(it).findViewById<View>(R.id.thumbnail) }.performClick()
        assertTrue(ProjectJobs.await { findViewById<View>(R.id.edit_retouch)?.isEnabled == true && currentFragment() is ProjectContentFragment })
        ProjectJobs.await(500) { false }
        findViewById<View>(R.id.edit_retouch).performClick()
        assertTrue(ProjectJobs.await { currentFragment() is VideoEditFragment })
        val fragment = currentFragment() as VideoEditFragment
        val surface = findViewById<SurfaceView>(R.id.surface_view)
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        assertTrue(ProjectJobs.await { findViewById<android.widget.TextView>(R.id.video_duration).text.toString() == "00:10" })
        return fragment
    }

    /** Drags on the seek bar from [ratio] of its track by [by] of it, as a finger does. */
    private fun MainActivity.drag(ratio: Float, by: Float) {
        val bar = findViewById<VideoSeekBar>(R.id.video_seek_bar)
        val offset = resources.getDimension(R.dimen.video_edit_seekbar_horizontal_offset)
        val track = bar.width - offset * 2
        val x = offset + ratio * track
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + by * track, MotionEvent.ACTION_UP to x + by * track).forEach { (action, at) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, 5f, 0))
        }
    }

    @Test
    fun aTrimmedClipIsMadeAtTheServiceAndJoinsTheProject() {
        val activity = AppHarness.signedInMain().first.get()
        val projectID = ProjectJobs.newProject(activity, "Ceremony")
        ProjectJobs.putContent(projectID, "C0001.MP4", cameraMp4())
        activity.openTrimming("Ceremony")

        // Out point at 80 %, then the play head to 50 % and the in point to 20 %: 2 s to 8 s, frames 60 to 240 of 300.
        activity.drag(0.999f, -0.2f)
        activity.drag(0f, 0.5f)
        activity.drag(0.001f, 0.2f)
        assertEquals("00:06", activity.findViewById<android.widget.TextView>(R.id.clip_duration).text.toString())
        shadowOf(activity).clickMenuItem(R.id.action_clip)
        assertTrue(ProjectJobs.await { activity.dialogs().any { it is VideoEditFragment.ClipConfirmDialogFragment } })
        ProjectJobs.clickDialog(activity, R.id.btn_positive)

        // The job runs at the service (its in point before its out point, both from the metadata's frames).
        assertTrue(ProjectJobs.await { activity.currentFragment() is ProjectContentFragment })
        assertEquals(2, runBlocking { imagingEdge.getFolder(projectID).itemCount })
    }

    /** Cancel on the clipping screen, once the job exists, deletes it at the service: its status becomes canceled. */
    @Test
    fun cancellingTheClipDeletesItsJobAtTheService() {
        val activity = AppHarness.signedInMain().first.get()
        val projectID = ProjectJobs.newProject(activity, "Ceremony")
        val video = ProjectJobs.putContent(projectID, "C0001.MP4", cameraMp4())
        val viewModel = VideoEditViewModel()
        val job = runBlocking { imagingEdge.createVideoEditJob(projectID, video, ResourceKind.PROXY, DurationPoint(60), DurationPoint(240)) }
        viewModel.jobID = job
        viewModel.cancelClipJob()
        assertTrue(ProjectJobs.await { runBlocking { imagingEdge.getVideoEditJob(job) } is VideoEditJobStatus.Canceled })
    }
}
