package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.tagOf

/**
 * Replaces all tags of a content having the [prefix] with a single tag built from [prefix] and [value].
 */
internal class ApplyContentTagRealmUpdate<T>(
    private val localContentID: LocalContentID,
    private val prefix: TagPrefix<T>,
    private val value: T,
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // A content missing locally is skipped without writing any tag.
        val entity = realm.find(localContentID) ?: return
        // One timestamp is shared so both update dates are equal.
        val instant = Instant.now().toEpochMilli()

        entity.updatedDate = instant

        // Delete before adding so exactly one tag with this prefix remains.
        entity.tags.deleteAllFromRealm(ContentTagPrefixMatcher(prefix))
        entity.tags += tagOf(prefix, value).toContentTagEntity(ReplicationState.UPDATED)

        entity.localUpdatedDate = instant
    }
}
