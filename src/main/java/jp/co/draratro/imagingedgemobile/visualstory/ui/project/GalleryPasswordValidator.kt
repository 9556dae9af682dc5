/*
 * Accepts an empty password. Otherwise it requires ASCII letters and digits only, with a grapheme
 * count inside GALLERY_PASSWORD_LENGTH_RANGE.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import java.util.regex.Pattern
import jp.co.draratro.imagingedgemobile.visualstory.GALLERY_PASSWORD_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.getGraphemeClusterCount

fun galleryPasswordValidation(password: String): Boolean {
    return if (password.isEmpty()) {
        true
    } else {
        // The anchored pattern makes every character A–Z, a–z or a digit.
        val regex = Pattern.compile("^[a-zA-Z\\d]+$")
        (password.getGraphemeClusterCount() in GALLERY_PASSWORD_LENGTH_RANGE
                && regex.matcher(password).matches())
    }
}
