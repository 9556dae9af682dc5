/*
 * Receives VideoSeekBar's ratio changes and seeks during drags, plus one end call per grabbed
 * thumb.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

interface VideoSeekBarListener {
    fun onUpdateStartClipRatio(ratio: Float)
    fun onUpdateEndClipRatio(ratio: Float)
    fun onUpdatePlayRatio(ratio: Float)
    fun onSeek(ratio: Float)
    fun onActionUpPlay()
    fun onActionUpStartClip()
    fun onActionUpEndClip()
}
