/*
 * Models one content item as a Realm object keyed by a local ID. Recorded dates persist as ISO
 * 8601 strings and are read or written as java.time values through the underscore-suffixed
 * properties, which share two formatters built once in the companion object. Tags, resources,
 * metadata and local tags are RealmList links, and owners is the inverse link from
 * FolderEntity.contents.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.Index
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

open class ContentEntity : RealmObject() {

    /**
     * Primary key, so it must be unique within the Realm and set before the object is stored.
     */
    @PrimaryKey
    @Required
    lateinit var localID: String

    /**
     * Indexed for faster lookups by id; unlike localID it may be null and duplicates aren't
     * rejected.
     */
    @Index
    var id: String? = null

    var originalID: String? = null

    var signature: String? = null

    @Required
    lateinit var name: String

    // human readable  format string (ISO 8601) eg.: "2018-08-02T19:21:06.047+05:30"
    var recordedDate: String? = null

    // human readable  format string (ISO 8601) eg.: "2018-08-02T19:21:06.047"
    var recordedDateLocalTime: String? = null

    /**
     * Realm demands a non-null value here even though the Kotlin type is nullable.
     */
    @Required
    var createdDate: Long? = null

    @Required
    var updatedDate: Long? = null

    var removedDate: Long? = null

    var tags: RealmList<ContentTagEntity> = RealmList()

    var resources: RealmList<ContentResourceEntity> = RealmList()

    var metadata: RealmList<ContentMetadataFieldEntity> = RealmList()

    @Required
    var localUpdatedDate: Long? = null

    var localTags: RealmList<LocalContentTagEntity> =
        RealmList()

    /**
     * Read-only inverse relation that Realm fills with each FolderEntity whose contents list
     * includes this entity.
     */
    @LinkingObjects("contents")
    val owners: RealmResults<FolderEntity>? = null

    var recordedDate_: OffsetDateTime?
        get() = recordedDate?.let {
            // Text that doesn't match the pattern, such as a missing millisecond part or a 'Z'
            // offset, makes parse throw DateTimeParseException.
            OffsetDateTime.parse(it, recordedDateFormatter)
        }
        set(value) {
            // convert OffsetDateTime back to "human format"
            recordedDate = value?.format(recordedDateFormatter)
        }

    /**
     * Same as recordedDate_ but without an offset; setting 2018-08-02T19:21:06.047912 stores
     * "2018-08-02T19:21:06.047", since SSS keeps only milliseconds.
     */
    var recordedDateLocalTime_: LocalDateTime?
        get() = recordedDateLocalTime?.let {
            LocalDateTime.parse(it, recordedDateLocalTimeFormatter)
        }
        set(value) {
            recordedDateLocalTime = value?.format(recordedDateLocalTimeFormatter)
        }

    @Suppress("MemberVisibilityCanBePrivate")
    override fun toString() =
        StringBuilder().run {
            append("ContentEntity")
            append("(")
            append("localID='").append(localID).append("'")
            append(", id=").append(id)
            append(", originalID=").append(originalID)
            append(", signature=").append(signature)
            append(", name='").append(name).append("'")
            append(", recordedDate=").append(recordedDate)
            append(", recordedDateLocalTime=").append(recordedDateLocalTime)
            append(", createdDate=").append(createdDate)
            append(", updatedDate=").append(updatedDate)
            append(", removedDate=").append(removedDate)
            append(", tags=").append(tags.toList())
            append(", resources=").append(resources.toList())
            append(")")
            append(", metadata=").append(metadata.toList())
            append(", localUpdatedDate=").append(localUpdatedDate)
            append(", localTags=").append(localTags.toList())
        }.toString()

    companion object {
        // rely on ISO 8601 => human redable format
        // eg.: "2018-08-02T19:21:06.047+05:30"
        @Suppress("JoinDeclarationAndAssignmentJava")
        private val recordedDateFormatter: DateTimeFormatter
        @Suppress("JoinDeclarationAndAssignmentJava")
        private val recordedDateLocalTimeFormatter: DateTimeFormatter

        // Built once and shared by all instances; DateTimeFormatter is immutable, so sharing it
        // across threads is allowed.
        init {
            recordedDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")
            recordedDateLocalTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
        }
    }
}
