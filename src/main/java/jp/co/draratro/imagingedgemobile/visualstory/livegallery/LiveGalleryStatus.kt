/*
 * Maps the live URL, event status and live status onto one gallery state through valueOf. The URL
 * is checked first: a missing or deleted URL decides the state whatever the two statuses are, and
 * only a created URL looks at them.
 */
package jp.co.draratro.imagingedgemobile.visualstory.livegallery

import net.draratro.imagingedge.EventStatus
import net.draratro.imagingedge.LiveGalleryURL
import net.draratro.imagingedge.LiveStatus

/**
 * ライブギャラリーのステータスを表す。
 */
enum class LiveGalleryStatus {
    /** ライブURLが作成されていない状態 */
    URL_NOT_CREATED,

    /** ライブURLが削除されたUPLOAD状態 */
    URL_DELETED,

    /** ライブ開始前のUPLOAD状態 */
    BEFORE_LIVE,

    /** ライブ中のUPLOAD状態 */
    START_LIVE,

    /** ライブ終了後のUPLOAD状態 */
    READY_FOR_LIVE,

    /** イベント終了後のUPLOAD状態 */
    END_EVENT;

    companion object {
        /**
         * An ended event wins over any live status, so Created with EventStatus.END and
         * LiveStatus.START gives END_EVENT.
         */
        fun valueOf(liveURL: LiveGalleryURL?, eventStatus: EventStatus?, liveStatus: LiveStatus?) =
            when (liveURL) {
                // ライブURLが作成されていない状態
                null -> URL_NOT_CREATED

                // ライブURLが削除されたUPLOAD状態
                is LiveGalleryURL.Deleted -> URL_DELETED

                is LiveGalleryURL.Created -> {
                    // ライブ開始前のUPLOAD状態
                    if (eventStatus == null && liveStatus == null) {
                        BEFORE_LIVE
                    } else when {
                        // イベント終了後のUPLOAD状態
                        eventStatus == EventStatus.END -> END_EVENT

                        else -> when (liveStatus) {
                            // Any live status other than START or END, including null when only
                            // eventStatus is set, falls back to BEFORE_LIVE.
                            LiveStatus.START -> START_LIVE // ライブ中のUPLOAD状態
                            LiveStatus.END -> READY_FOR_LIVE // ライブ終了後のUPLOAD状態
                            else -> BEFORE_LIVE
                        }
                    }
                }
            }
    }
}
