/*
 * Drops one leading slash and returns the parent path, so "/DCIM/100MSDCF/A.JPG" gives
 * "DCIM/100MSDCF" and "/A.JPG" gives null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ftpserver

import java.nio.file.Paths

/**
 * ftp ファイルパスからストレージの構成情報を抽出して返却
 * パスのルートディレクトリ以降からファイル名の手前までのパスを返す(パスの末尾には"/"は付加しない)
 */
fun extractDirectoryPartFromFtpFilePath(ftpFilePath: String): String? {
    val path = Paths.get(ftpFilePath.removePrefix("/"))

    return path.parent?.toString()
}
