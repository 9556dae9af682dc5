/*
 * Declares Retrofit suspend endpoints for listing group folders and for managing a folder's
 * invitations, members and sharing state; Retrofit builds the implementation from the annotations.
 * Each call sends one HTTP request and suspends until it completes. Methods with no return type
 * discard the response body, so a non-2xx status surfacing as an exception is their only result.
 * Every call except getAllFolderList takes a folder_id path value, and each path starts with a
 * slash, so Retrofit resolves it from the base URL's host root.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface IGroupService {
    
    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/invitations")
    suspend fun createGroupInvitation(
        @Path("folder_id") folderID: String,
        @Body body: CreateGroupInvitationRequestBody
    )
    
    @DELETE("/api/wedding/v1/groupwork/folders/{folder_id}/invitations/{invitation_id}")
    suspend fun deleteGroupInvitation(
        @Path("folder_id") folderID: String,
        @Path("invitation_id") invitationID: String
    )
    
    @DELETE("/api/wedding/v1/groupwork/folders/{folder_id}/members/{user_id}")
    suspend fun deleteGroupMember(
        @Path("folder_id") folderID: String,
        @Path("user_id") userID: String
    )
    
    @GET("/api/wedding/v1/groupwork/folders")
    suspend fun getAllFolderList(): GetAllFolderListResponseBody
    
    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/invitations")
    suspend fun getGroupInvitations(
        @Path("folder_id") folderID: String
    ): GetGroupInvitationsResponseBody
    
    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/members")
    suspend fun getGroupMembers(
        @Path("folder_id") folderID: String
    ): GetGroupMembersResponseBody
    
    /**
     * The :resend suffix is literal path text; only the braced segments are substituted,
     * URL-encoded by default.
     */
    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/invitations/{invitation_id}:resend")
    suspend fun resendGroupInvitation(
        @Path("folder_id") folderID: String,
        @Path("invitation_id") invitationID: String,
        @Body body: ResendGroupInvitationRequestBody
    )
    
    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/share")
    suspend fun startSharing(
        @Path("folder_id") folderID: String
    )
    
    @DELETE("/api/wedding/v1/groupwork/folders/{folder_id}/share")
    suspend fun stopSharing(
        @Path("folder_id") folderID: String
    )
}
