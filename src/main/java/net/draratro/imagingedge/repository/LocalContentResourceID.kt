/*
 * Pairs a local content ID with a resource kind to identify one resource.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.ResourceKind

data class LocalContentResourceID(
    val localContentID: LocalContentID,
    val kind: ResourceKind,
)
