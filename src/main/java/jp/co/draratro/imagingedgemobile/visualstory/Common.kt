/*
 * Provides helpers shared across the app: conversions between java.net.URI and Android Uri,
 * file-type checks by name extension for storage files and stored contents, counting of
 * user-perceived characters, display-name lookup for content URIs, forcing LiveData to re-notify
 * its observers, and folder role checks. The role checks read the owner tag and compare it with
 * the current user ID. A folder without an owner tag counts as not shared, so it has no owner or
 * editor role.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.net.URI
import java.text.BreakIterator
import java.text.StringCharacterIterator
import kotlin.io.path.extension
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.OwnerIDTag
import net.draratro.imagingedge.UserID
import net.draratro.imagingedge.contains
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.LocalContent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

val logger: Logger = LoggerFactory.getLogger("app")

fun URI.toUri(): Uri {
    return Uri.parse(toString())
}

fun Uri.toURI(): URI {
    return URI.create(toString())
}

/**
 * 拡張子が大文字小文字無視で、ビデオかどうかを返す関数。
 */
fun LocalContent.isVideo(): Boolean {
    // Only the end of the name is checked, after uppercasing, so "clip.mp4" and "CLIP.MP4" both
    // match, while other video extensions such as .mov do not.
    return this.name.uppercase().endsWith(".MP4")
}

/**
 * ビデオかつ生成物かどうかを返す関数。
 */
fun LocalContent.isGeneratedVideo(): Boolean {
    // Both conditions are needed, so an MP4 without VideoEditGeneratedTag returns false.
    return isVideo() && this.tags.contains(VideoEditGeneratedTag)
}

const val PROJECT_ID_KEY = "project_id"

/**
 * Puts the folder ID in a Bundle under PROJECT_ID_KEY, so the receiving side must read it back
 * with that same key.
 */
fun projectIDBundle(projectID: FolderID) = bundleOf(PROJECT_ID_KEY to projectID)

/**
 * ストレージ上のファイルが対応している拡張子かどうか
 */
fun File.isSupported(): Boolean {
    val extensions = setOf("JPG", "JPEG", "MP4")
    // The path extension is the text after the last dot, uppercased, so "a.jpeg" gives JPEG and
    // matches, while a name with no dot gives an empty string and returns false.
    return extensions.contains(toPath().extension.uppercase())
}

/**
 * ストレージ上のファイルがMP4かどうか
 */
fun File.isMP4(): Boolean {
    val extensions = setOf("MP4")
    return extensions.contains(toPath().extension.uppercase())
}

/**
 * ストレージ上のファイルがJPGかどうか
 */
fun File.isJPG(): Boolean {
    val extensions = setOf("JPG", "JPEG")
    return extensions.contains(toPath().extension.uppercase())
}

/**
 * 文字数をカウントする。
 */
fun CharSequence.getGraphemeClusterCount(): Int {
    // The character instance breaks at user-perceived characters, so an "e" followed by a
    // combining accent counts as 1 here even though its length is 2.
    val breakIterator = BreakIterator.getCharacterInstance();
    breakIterator.setText(StringCharacterIterator(this.toString()))
    var translatedLength = 0
    // Each next() call moves to the following boundary until DONE, so an empty sequence returns 0.
    while (breakIterator.next() != BreakIterator.DONE) {
        translatedLength++
    }
    return translatedLength
}

/**
 * URIから表示名を取得する。
 */
fun Context.resolveContentFileName(uri: Uri): String? {

    when (uri.scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }
        else -> {
            logger.error("URI with unsupported scheme : $uri")
        }
    }
    return null
}

/**
 * LiveDataの更新を手動で通知する拡張関数。
 * NOTE:現在の値を再セットします。同じ値を購読するobserverを更新します。
 */
fun <T> MutableLiveData<T>.notifyObservers() {
    // Assigning the current value again makes LiveData dispatch it to active observers even though
    // it is unchanged; the value setter must run on the main thread.
    this.value = this.value
}

/**
 * 共有のフォルダかを返す関数。
 */
fun Folder.isShared() = tags.get(OwnerIDTag) != null

/**
 * オーナーのフォルダかを返す関数。
 */
fun Folder.isOwner(): Boolean {
    // A missing owner tag returns false here, so an unshared folder is never the user's as owner.
    val owner = tags.get(OwnerIDTag) ?: return false
    return owner == userInfoStorage.userID
}

/**
 * 編集者のフォルダかを返す関数。
 */
fun Folder.isEditor(): Boolean {
    val owner = tags.get(OwnerIDTag) ?: return false
    // True only for a shared folder owned by someone other than the current user, so isOwner and
    // isEditor are never both true.
    return owner != userInfoStorage.userID
}
