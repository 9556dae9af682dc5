package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Required

/**
 * Contains statistical data about content resource kind-specific storage usage.
 */
open class ContentResourceStorageUsageEntity : RealmObject() {

    /** The content resource kind. */
    @Required lateinit var kind: String

    /** All files count by kind. */
    @Required var count: Int? = null

    /** Total bytes of all files by kind. */
    @Required var totalBytes: Long? = null
}
