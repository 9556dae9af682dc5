/*
 * Handles a tap on the news notification: it clears the unread-news flag in app preferences, opens
 * the news page in whatever app handles a view intent, then stops itself at once. Nothing binds to
 * it, so onBind returns null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.news

import android.app.Service
import android.content.Intent
import android.os.IBinder

import jp.co.draratro.imagingedgemobile.visualstory.NEWS_PAGE_BASE_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.toUri

class NewsNotificationService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.debug("${this::class.simpleName}#onStartCommand")

        appPrefs.unreadNewsExists = false

        openNewsPage()

        stopSelf()

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.debug("${this::class.simpleName}#onDestroy")
    }

    private fun openNewsPage() {
        val newsPageUri = NEWS_PAGE_BASE_URL.resolve(getString(R.string.path_news)).toUri()

        val openNewsPageIntent = Intent(Intent.ACTION_VIEW, newsPageUri).apply {
            // Required because the activity is started from a service, which has no task of its
            // own.
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        startActivity(openNewsPageIntent)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
