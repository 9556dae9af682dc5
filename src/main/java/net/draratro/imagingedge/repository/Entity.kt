/*
 * Lets resources[kind] return the first resource of that kind, or null.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.ResourceKind

operator fun Iterable<LocalContentResource>.get(kind: ResourceKind): LocalContentResource? {
    return this.firstOrNull { it.kind == kind }
}
