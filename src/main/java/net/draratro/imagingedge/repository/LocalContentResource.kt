/*
 * Describes one resource of a content item by its kind, name, content type, update time and
 * replication state.
 */
package net.draratro.imagingedge.repository

import java.time.Instant
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.ResourceKind

data class LocalContentResource(
    val kind: ResourceKind,
    val name: String,
    val contentType: ContentType,
    val updatedDate: Instant,
    val replicationState: ReplicationState,
)
