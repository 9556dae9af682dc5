package net.draratro.imagingedge

import java.time.Instant

/** Token storage for the tests: the set lives in memory, valid for an hour from its creation. */
class MemoryTokenStorage(access: String = "old-access", refresh: String = "old-refresh") : AccessTokenStorage {
    var tokenSet: AccessTokenSet? = AccessTokenSet(
        AccessToken(access), Instant.now().plusSeconds(3600), RefreshToken(refresh), Instant.now().plusSeconds(3600),
    )

    override suspend fun get() = tokenSet

    override suspend fun set(tokenSet: AccessTokenSet) {
        this.tokenSet = tokenSet
    }

    override suspend fun clear() {
        tokenSet = null
    }
}
