package net.draratro.imagingedge.applog

import java.time.Instant
import kotlinx.serialization.json.JsonPrimitive

/**
 * Simple implementation for [AppLogEvent].
 * @property dateTime This will be set [Instant.now] when it's instance created.
 */
data class SimpleAppLogEvent(override val name: String, override val data: Map<String, JsonPrimitive> = emptyMap()) :
  AppLogEvent {
  /**
   * dateTime is declared in the body, not the constructor, so equals, hashCode and copy ignore it;
   * a copy gets a new timestamp.
   */
  override val dateTime: Instant = Instant.now()
}
