package net.draratro.imagingedge.retouch

import kotlinx.serialization.json.Json

/**
 * The Json that reads and writes retouch parameters; keys it does not know are skipped.
 */
internal val JSON = Json { ignoreUnknownKeys = true }
