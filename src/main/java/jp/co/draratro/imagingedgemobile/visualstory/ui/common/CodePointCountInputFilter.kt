/*
 * Counts the code points of dest that survive the replaced range dstart..dend, and lets source add
 * only as many as remain under limit. Returning source accepts the edit unchanged, an empty string
 * rejects it, and a subsequence truncates it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter that limits the number of codepoints.
 *
 * @param limit limit value for whole charSequence
 */
class CodePointCountInputFilter(val limit: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence {
        val destCodePointCount = dest.codePointCount()
        // For example, with limit 10 and dest at 8 code points, 2 of them being replaced: 6
        // remain, so up to 4 may be inserted.
        val destCodePointMaxCount = destCodePointCount - Character.codePointCount(dest, dstart, dend)
        val maxInsert = limit - destCodePointMaxCount
        if (maxInsert <= 0) {
            return ""
        }

        return if (Character.codePointCount(source, start, end) > maxInsert) {
            // A char offset that moves by code points, so a surrogate pair counts as one toward
            // maxInsert.
            val trimEnd = Character.offsetByCodePoints(source, start, maxInsert)
            /* check invalid trimming */
            if (Character.isHighSurrogate(source[trimEnd - 1])) {
                source.subSequence(start, trimEnd + 1)
            } else {
                source.subSequence(start, trimEnd)
            }
        } else {
            source
        }
    }

    private fun CharSequence.codePointCount() = toString().codePointCount(0, length)
}
