/*
 * Response body holding the UserInfo entries a user search returned.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable data class SearchUsersResponseBody(val users: List<UserInfo>)
