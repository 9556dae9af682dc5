/*
 * Realm model of the byte total and item count of a folder's own resources.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Required

public open class FolderResourceStorageUsageEntity : RealmObject() {

    @Required
    public var totalBytes: Long? = null

    @Required
    public var count: Int? = null

}
