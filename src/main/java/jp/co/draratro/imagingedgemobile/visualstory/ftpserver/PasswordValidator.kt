/*
 * Accepts a password only when it has 8 to 50 grapheme clusters, uses only printable non-space
 * ASCII, and contains at least one letter and one digit.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ftpserver

import java.util.regex.Pattern
import jp.co.draratro.imagingedgemobile.visualstory.getGraphemeClusterCount

private val RECOMMENDED_LENGTH_RANGE = 8..50

/**
 * 推奨パスワードかどうかの判定を行う
 * 8文字以上50文字以下、英字 / 数字 を含むことが推奨される
 * 半角カナは非対応とする
 **/
fun isRecommendedFtpPassword(password: String): Boolean =
    RECOMMENDED_LENGTH_RANGE.contains(password.getGraphemeClusterCount()) &&
        Pattern.matches("^(?=.*?[a-zA-Z])(?=.*?\\d)(?=.[\\x21-\\x7E])[a-zA-Z\\d\\x21-\\x7E]+$", password)
