/*
 * Realm model of one folder, keyed by its string id, that links to its content records, its tag
 * and local tag records, and an optional storage usage summary.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

public open class FolderEntity : RealmObject() {

    @PrimaryKey
    @Required
    public lateinit var id: String

    @Required
    public lateinit var appID: String

    @Required
    public lateinit var displayName: String

    public var description: String? = null

    public var tags: RealmList<FolderTagEntity> = RealmList()

    public var contents: RealmList<ContentEntity> = RealmList()

    @Required
    public var createdDate: Long? = null

    @Required
    public var updatedDate: Long? = null

    public var lastUpdatedDate: Long? = null

    public var localTags: RealmList<LocalFolderTagEntity> = RealmList()

    public var itemCount: Int? = null

    public var storageUsage: FolderStorageUsageEntity? = null

    /**
     * Leaves out localTags, itemCount and storageUsage, and prints every content entity in full
     * through the contents list.
     */
    override fun toString(): String {
        return "FolderEntity(id='$id', appID='$appID', displayName='$displayName', description='$description', tags=$tags, contents=$contents, createdDate=$createdDate, updatedDate=$updatedDate, lastUpdatedDate=$lastUpdatedDate)"
    }

}
