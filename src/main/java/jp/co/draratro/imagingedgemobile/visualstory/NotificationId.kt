package jp.co.draratro.imagingedgemobile.visualstory

/**
 * Each constant names one kind of notification. Inserting constants shifts the ordinals of all
 * later ones, so anything relying on ordinal position would change.
 */
enum class NotificationId {
    /**
     * Used when ftp failed to connect PC.
     */
    FTP_DISCONNECTED,

    /**
     * Used when ftp service is running in other thread when importing.
     */
    FTP_FOREGROUND_SERVICE,

    /**
     * Used when ftp failed by any error.
     */
    FTP_FAILED,

    /**
     * Used when failed to import sony raw images.
     */
    FTP_FAILED_SONY_RAW,

    /**
     * Used when failed to import movies due to invalid criteria.
     */
    FTP_FAILED_MOVIE_SIZE,

    /**
     * Used while importing from an application using scoped storage.
     */
    SDCARD_IMPORTING,

    /**
     * Used on completing import from an application using scoped storage (can have any tags).
     */
    SDCARD_COMPLETE_IMPORTING,

    /**
     * Used when reached import contents limit(can have any tags).
     */
    SDCARD_PROJECT_CONTENT_COUNT_LIMIT,

    /**
     * Used when storage memory is running out.
     */
    NO_STORAGE,

    /**
     * Used when cannot create project because of storage memory running out.
     */
    NO_PROJECT_STORAGE,
    PROJECT_VIDEO_CONTENTS_LIMIT,

    /**
     * Used on news coming from the cloud (can have any tags).
     */
    NEWS
}
