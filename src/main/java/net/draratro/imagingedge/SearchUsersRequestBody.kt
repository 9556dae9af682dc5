/*
 * Request body listing the email addresses that a user search should match.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable data class SearchUsersRequestBody(val emails: List<String>)
