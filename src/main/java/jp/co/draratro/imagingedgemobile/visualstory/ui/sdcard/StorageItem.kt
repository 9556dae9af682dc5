/*
 * Models the rows of the storage list as either a date header or a content entry, and groups
 * contents by the day they were recorded. The sames method compares only a row's key, the header
 * title or the content uuid, rather than every field.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

sealed class StorageItem {
    data class Header(
        val title: String,
        val groupIndex: Int,
        val itemCount: Int,
    ) : StorageItem() {
        /**
         * Headers with equal titles count as the same row even when groupIndex or itemCount
         * differ.
         */
        override fun sames(other: StorageItem): Boolean {
            return when (other) {
                is Header -> title == other.title
                else -> false
            }
        }
    }

    data class Content(
        val storageContent: StorageContent,
    ) : StorageItem() {
        override fun sames(other: StorageItem): Boolean {
            return when (other) {
                is Content -> storageContent.uuid == other.storageContent.uuid
                else -> false
            }
        }
    }

    abstract fun sames(other: StorageItem): Boolean
}

fun List<StorageContent>.groupByDateViewKeyFromStorage(): Map<DateViewKey, List<StorageContent>> {
    val dateMap = mutableMapOf<DateViewKey, MutableList<StorageContent>>()
    // mutableMapOf keeps insertion order, so days appear in first-seen order and contents keep
    // their input order within each day.
    this.forEach {
        dateMap.getOrPut(dateViewKey(it)) { mutableListOf() }.add(it)
    }

    return dateMap
}

/**
 * Only the local date of recordedDate is used, so items recorded at different times on the same
 * day share a key.
 */
private fun dateViewKey(storageContent: StorageContent): DateViewKey {
    return DateViewKey(storageContent.recordedDate.toLocalDate())
}
