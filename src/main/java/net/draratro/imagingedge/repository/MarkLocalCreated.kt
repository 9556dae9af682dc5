/*
 * Marks a content's proxy resource as locally created in a Realm transaction.
 */
package net.draratro.imagingedge.repository

internal suspend fun ImagingEdgeRepository.markLocalCreated(localContent: LocalContent) {
    realmWrapper.transaction(MarkLocalCreatedTransaction(localContent))
}
