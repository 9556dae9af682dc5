/*
 * Instant preference whose default, Instant.MIN, is earlier than any real update time.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import java.time.Instant

internal object LastNewsUpdatedDate : InstantPreferenceDescription("KEY_NEWS_UPDATED_DATE", Instant.MIN)
