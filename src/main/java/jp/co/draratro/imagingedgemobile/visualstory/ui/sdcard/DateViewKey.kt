/*
 * Turns a date group key into a storage list header, using the date localized for the given
 * context as its title.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.content.Context
import java.time.LocalDate
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString

data class DateViewKey(val date: LocalDate) {

    fun toHeader(itemCount: Int, groupIndex: Int, context: Context): StorageItem.Header {
        val title = date.toLocalizedString(context)
        return StorageItem.Header(title, groupIndex, itemCount)
    }
}
