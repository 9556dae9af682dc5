/*
 * Defines app-wide constants: app identity and version, storage paths and file names for user
 * data, upload and size limits, service URLs, image sizes, content types, allowed input lengths
 * and help-page links. Hosts passed through host() can be redirected by a system property, and
 * URLs derived from them with resolve follow that redirection. Values such as USER_AGENT and the
 * URLs are computed once, when this file's values are first initialized.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.os.Build
import java.net.URI
import jp.co.draratro.imagingedgemobile.image.TargetSize
import net.draratro.imagingedge.AppID
import net.draratro.imagingedge.AppType
import net.draratro.imagingedge.ContentType

/**
 * アプリ情報
 */
val APP_ID = AppID("visualstory_1")
val APP_TYPE = AppType("visualstory")
/**
 * VERSION_NAME also feeds USER_AGENT below, so changing it changes that agent string.
 */
const val VERSION_NAME="2.3.5"
const val VERSION_CODE=93L
const val MIN_PP_VERSION=1

const val RETOUCH_FILE_EXTENSION = ".json"
/**
 * Built at compile time from the extension constant, giving "retouchparam.json".
 */
const val CONTENT_RETOUCH_NAME="retouchparam${RETOUCH_FILE_EXTENSION}"//コンテンツに設定するレタッチファイル名
const val USER_INFO_JSON_FILE_NAME = "visualstory/user.json"
const val WATERMARK_FILE_NAME = "visualstory/watermarks/watermark.png"
const val PRESET_RETOUCH_PREFIX = "visualstory/retouchparams/preset/"
const val AUTO_RETOUCH_PREFIX = "visualstory/retouchparams/"
/**
 * The backslash escapes the dollar sign, so the value is the literal text
 * "${folder_resources_retouchparams}/" and not a Kotlin string template.
 */
const val AUTO_RETOUCH_TAG_PATH_PREFIX = "\${folder_resources_retouchparams}/"

/**
 * 画像のリサイズ後のJpegクオリティ
 */
const val IMAGE_QUALITY = 80

/**
 * 画像の最小ピクセル数
 */
const val MIN_IMAGE_PIXELS = 320

/**
 * プロジェクトへの最大ファイル格納数
 */
const val PROJECT_CONTENTS_COUNT_LIMIT = 15000

/**
 * プロジェクトへの最大ビデオファイル格納数
 */
const val PROJECT_VIDEO_CONTENTS_LIMIT = 100

/**
 * 短期ストレージ容量の上限
 */
const val STORAGE_SHORT_LIMIT = 500_000_000L

/**
 * プロジェクト容量の上限
 */
const val PROJECT_STORAGE_LIMIT = 10_000_000_000L

/**
 * ライブギャラリードキュメント送信数無制限設定値
 */
const val LIVE_GALLERY_COUNT_UNLIMITED = -1

/**
 * Each host below is replaced by the system property visualstory.endpoint when it is set, e.g.
 * -Dvisualstory.endpoint=http://127.0.0.1:PORT for the local cloud service (stubs/localcloud).
 */
private fun host(default: String) = URI(System.getProperty("visualstory.endpoint") ?: default)
/**
 * The system property is read when these values are first initialized, so setting it later has no
 * effect. When it is set, every host-based URL below shares that one base.
 */
val NEWS_PAGE_BASE_URL = host("https://portal.example")
val WEB_BASE_URL = host("https://portal.example")
val NEWS_FEED_BASE_URL = WEB_BASE_URL
val CLOSE_URL = NEWS_FEED_BASE_URL.resolve("/account/close")
val IMAGINGEDGE_ENDPOINT = host("https://api.portal.example")
val SIGN_IN_REDIRECT_URL = IMAGINGEDGE_ENDPOINT.resolve("/external/login_success.html")
val VERSION_CONFIG_URL = IMAGINGEDGE_ENDPOINT.resolve("/clients/visualstory/android-version-config.json")
/**
 * Not passed through host(), so the endpoint property does not change this link or the fixed help
 * links below.
 */
val PLAY_STORE_URL = URI("https://play.google.com/store/apps/details?id=jp.co.draratro.imagingedgemobile.visualstory")
val OSHIRASE_URL = host("https://notice.example").resolve("/oshirase/PMB.php")


/**
 * For example, version 2.3.5 on Android 14 gives "Visual Story/2.3.5 ( Android 14 )".
 */
val USER_AGENT = "Visual Story/$VERSION_NAME ( Android ${Build.VERSION.RELEASE} )"

/**
 * 画像のリサイズ後のサイズ
 */
val PROXY_IMAGE_SIZE = TargetSize(1920/*px*/, 1080/*px*/)

/**
 * 画像のリサイズ後のサムネイルサイズ
 */
val THUMB400_IMAGE_SIZE = TargetSize(400/*px*/, 400/*px*/)

/**
 * ウォーターマークのサイズ
 */
val WATERMARK_IMAGE_SIZE = TargetSize(1080/*px*/, 1080/*px*/)

/**
 * ストアのpp完了時のリダイレクト先
 */
val PP_REDIRECT_URL = IMAGINGEDGE_ENDPOINT.resolve("/clients/pp/pp_after_step.html")


/**
 * コンテントタイプ
 */
val USER_INFO_CONTENT_TYPE = ContentType("application/json")
val WATERMARK_CONTENT_TYPE = ContentType("image/png")


/**
 * These ranges include both ends, so a nickname may have 0 to 64 characters and may be empty,
 * while a project display name needs at least 1.
 */
val NICKNAME_LENGTH_RANGE = 0..64
val WEBSITE_URL_LENGTH_RANGE = 0..128
val FACEBOOK_URL_LENGTH_RANGE = 0..74
val INSTAGRAM_URL_LENGTH_RANGE = 0..56
val FACEBOOK_HASHTAGS_LENGTH_RANGE = 0..32
val RETOUCH_PRESET_NAME_LENGTH_RANGE = 0..20
val PROJECT_DISPLAY_NAME_LENGTH_RANGE = 1..64
val PROJECT_SUBTITLE_LENGTH_RANGE = 0..128
/**
 * Both 8 and 16 are accepted, and a 7-character password is outside the range.
 */
val GALLERY_PASSWORD_LENGTH_RANGE = 8..16
/**
 * This bounds the number of port digits typed, not the port value, so five digits allow text up to
 * 99999.
 */
val FTP_PORT_NUMBER_LENGTH_RANGE = 0..5

/**
 * FAQ・アプリ内説明URL
 */
val FAQ_URL=URI("https://support.example/app/visualstory/l/faqs/index.php")
val FTP_CONNECTION_URL=URI("https://support.example/app/visualstory/l/faqs/#cnt3-2")
val FTP_IMAGE_IMPORT_URL=URI("https://support.example/app/visualstory/l/faqs/icons.php")
val FAQ_LIVE_GALLERY_URL=URI("https://support.example/app/visualstory/l/faqs/cnt7.php")
val HOW_TO_IMPORT_FROM_SDCARD_URL=URI("https://support.example/app/visualstory/l/instruction/anchor/import_sd_android.php")
val HOW_TO_IMPORT_URL=URI("https://support.example/app/visualstory/l/instruction/anchor/import_top.php")
val GROUP_WORK_CS_URL=URI("https://support.example/app/visualstory/l/instruction/anchor/teamwork.php")

/**
 * Meant for String.format, with two %s slots filled in order: first the subscription product ID,
 * then the package name.
 */
const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

const val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"

//サブスク契約先ストア名 Playstore
const val SUBSCRIPTION_STORE_NAME_PLAY_STORE = "playstore"

//EULAバージョン
const val EULA_VERSION = 1
//File Titleの文字数制限
const val MAX_IMPORT_NAME_LENGTH = 100
