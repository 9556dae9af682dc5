package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.Required

/**
 * A content's indexed tag.
 */
open class ContentTagEntity : RealmObject() {

    /** Tag value. */
    @Required @Index lateinit var value: String

    /** The current replication state. */
    @Required var replicationState: Int? = null

    /**
     * Renders the value followed by the replication state, e.g. "sunset (2)".
     */
    override fun toString(): String {
        return "$value ($replicationState)"
    }
}
