package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.Index
import io.realm.annotations.LinkingObjects
import io.realm.annotations.Required

/**
 * Resource of a specific data kind.
 */
open class ContentResourceEntity : RealmObject() {

    /** The resource data kind. */
    @Required lateinit var kind: String

    /** The resource file name. */
    @Required lateinit var name: String

    /** The resource content type. */
    @Required lateinit var contentType: String

    /** The resource last changed date. */
    @Required var updatedDate: Long? = null

    /** The current replication state. */
    @Required @Index var replicationState: Int? = null

    /** Content entities linking this resource. */
    @LinkingObjects("resources") val owners: RealmResults<ContentEntity>? = null

    /**
     * Lists only the scalar fields. owners is a linking query back to ContentEntity. Reading a
     * lateinit field before it is set throws.
     */
    override fun toString(): String {
        return "ContentResourceEntity(kind='$kind', name='$name', contentType='$contentType', " +
                "updatedDate=$updatedDate, replicationState=$replicationState)"
    }
}
