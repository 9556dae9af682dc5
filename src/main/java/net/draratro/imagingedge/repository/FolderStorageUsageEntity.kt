/*
 * Realm model of a folder's storage snapshot: when it was calculated, its total bytes, and
 * breakdowns by content resource and folder resource.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Required

public open class FolderStorageUsageEntity : RealmObject() {

    @Required
    public var calculatedAt: Long? = null

    @Required
    public var totalBytes: Long? = null

    /**
     * Both links are lateinit, so they must be assigned before they are read.
     */
    public lateinit var contentResources: RealmList<ContentResourceStorageUsageEntity>

    public lateinit var folderResources: FolderResourceStorageUsageEntity

}
