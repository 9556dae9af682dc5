/*
 * A video view that registers itself for its own prepare, completion and error callbacks and
 * passes each one on to an optional event handler. A state flag, set to prepared only by the
 * prepare callback, gates seeking and volume changes, which act on the media player handed over at
 * that point. On prepare the video is started and paused at once; on completion it is paused and,
 * if prepared, sought back to 0 before the handler hears of it. Callers mark a new load with
 * prepareData and a failed one with loadFailed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView
import java.util.concurrent.atomic.AtomicReference

class VSVideoView(context: Context, attrs: AttributeSet) :
    VideoView(context, attrs),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    private var mediaPlayer: MediaPlayer? = null
    private val state = AtomicReference<State>(State.Preparing)
    private var eventHandler: EventHandler? = null

    private enum class State {
        Preparing,
        Prepared,
        LoadFailed,
    }

    init {
        setOnPreparedListener(this)
        setOnCompletionListener(this)
        setOnErrorListener(this)
    }

    interface EventHandler {
        fun onPrepared()
        fun onCompletion()
        fun onError()
    }

    fun setEventHandler(h: EventHandler) {
        this.eventHandler = h
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer = mp
        state.set(State.Prepared)
        // Start and pause right away so the first frame is rendered
        start()
        pause()
        eventHandler?.onPrepared()
    }

    override fun onCompletion(mp: android.media.MediaPlayer?) {
        reset()
        eventHandler?.onCompletion()
    }

    override fun onError(mp: android.media.MediaPlayer?, what: Int, extra: Int): Boolean {
        eventHandler?.onError()
        // Returning true marks the error as handled, so VideoView neither shows its own error
        // dialog nor calls the completion listener.
        return true
    }

    override fun seekTo(msec: Int) {
        if (state.get() != State.Prepared) {
            return
        }
        mediaPlayer?.seekTo(msec.toLong(), MediaPlayer.SEEK_CLOSEST);
    }

    fun reset() {
        pause()
        seekTo(0)
    }

    fun mute() {
        if (state.get() != State.Prepared) {
            return
        }
        mediaPlayer?.setVolume(0f, 0f)
    }

    fun unmute() {
        if (state.get() != State.Prepared) {
            return
        }
        mediaPlayer?.setVolume(1f, 1f)
    }

    fun loadFailed() {
        state.set(State.LoadFailed)
    }

    fun prepareData() {
        state.set(State.Preparing)
    }

    fun isFailed() = state.get() == State.LoadFailed

    fun isPrepared() = state.get() == State.Prepared

}
