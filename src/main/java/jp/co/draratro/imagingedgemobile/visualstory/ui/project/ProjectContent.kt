/*
 * Shared helpers for the content viewer: mm:ss text for VideoView positions, slide animations that
 * the fragment assigns to its header and bottom operation area when full screen toggles, and
 * status bar hiding and showing across platform versions.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.VideoView
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.TimeUnit

val VideoView.totalDuration: String
    get() = millisToString(duration.toLong())

// Displays current time
val VideoView.currentDuration: String
    get() = millisToString(currentPosition.toLong())

/**
 * Whole minutes and leftover seconds are both truncated, so 125000 gives 02:05; minutes do not
 * roll into hours, so 6000000 gives 100:00, and -1 gives 00:00.
 */
private fun millisToString(millis: Long): String {
    val minute = TimeUnit.MILLISECONDS.toMinutes(millis)
    val second = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minute)
    return String.format("%02d:%02d", minute, second)
}

/**
 * Offsets are fractions of the view's own height: details show starts two heights below and slides
 * into place in 200 ms; details hide ends one height below.
 */
val animationDetailsShow = TranslateAnimation(
    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
    Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f
).apply {
    repeatMode = Animation.REVERSE
    duration = 200
}
val animationDetailsHide = TranslateAnimation(
    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
).apply {
    repeatMode = Animation.REVERSE
    duration = 200
}

val animationTitleShow = TranslateAnimation(
    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
).apply {
    repeatMode = Animation.REVERSE
    duration = 200
}
val animationTitleHide = TranslateAnimation(
    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
).apply {
    repeatMode = Animation.REVERSE
    duration = 200
}

/**
 * On API 30 and later only status bars are hidden, and a null controller does nothing; older
 * versions assign the flag, replacing every other system UI flag on the decor view.
 */
fun hideInsetsController(activity: Activity) {
    // Latest method to hide the system bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val controller = activity.window.insetsController
        controller?.hide(WindowInsetsCompat.Type.statusBars())
    } else {
        // Older method to hide the system bar
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}

fun showInsetsController(activity: Activity) {
    // Latest method to show the system bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val controller = activity.window.insetsController
        controller?.show(WindowInsetsCompat.Type.statusBars())
    } else {
        // Older method to show the system bar
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
