/*
 * Backs a project's sharing screen. load() starts sharing the folder if it is not shared yet, then
 * fills owner, contributors and pending invitations from the group's member and invitation lists.
 * The delete and resend actions each log an event, call the service, refresh the affected list
 * where needed, and post their outcome. projectID must be set before any method runs, since each
 * one reads it. All work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.isShared
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupInvitation
import net.draratro.imagingedge.GroupInvitationID
import net.draratro.imagingedge.GroupMember
import net.draratro.imagingedge.UserID

class SharingViewModel : ViewModel() {
    enum class LoadStatus { PREPARE, LOADING, FINISH }

    lateinit var projectID: FolderID
    var deleteTargetContributor: GroupMember? = null
    var deleteTargeInvitation: GroupInvitationID? = null
    var resendTargetInvitation: GroupInvitationID? = null

    private val allMember = MutableLiveData(listOf<GroupMember>())
    val owner = MutableLiveData<GroupMember?>()
    val contributors = MutableLiveData(listOf<GroupMember>())
    val invitations = MutableLiveData(listOf<GroupInvitation>())
    val loadResult = MutableLiveData<Result<Unit>>()
    val deleteContributorResult = SingleLiveEvent<Result<Unit>>()
    val deleteInvitationResult = SingleLiveEvent<Result<Unit>>()
    val resendInvitationResult = SingleLiveEvent<Result<Unit>>()

    /**
     * Holds a LoadStatus ordinal, not the enum itself. load() only proceeds from PREPARE, so once
     * FINISH is reached it never runs again, whatever the earlier result was.
     */
    var loadStatus = LoadStatus.PREPARE.ordinal

    fun load() = viewModelScope.launch {
        // Loads only once; later calls are ignored.
        if (loadStatus != LoadStatus.PREPARE.ordinal) return@launch
        loadStatus = LoadStatus.LOADING.ordinal

        runCatching {
            val folder = ieRepository.getFolder(projectID)
            // If getFolder returns null, the !! throws and runCatching turns that into a failed
            // loadResult.
            if (!folder!!.isShared()) {
                appLogger.write("update_project_share_settings") {
                    put("project_id", projectID.value)
                    put("share", true)
                }
                imagingEdge.startSharing(projectID)
            }

            allMember.value = imagingEdge.getGroupMembers(projectID)
            // owner is the first member with the OWNER role, or null if there is none.
            // contributors keeps only EDITOR members, so members with other roles appear in
            // neither.
            owner.value = allMember.value!!.find { it.role == GroupMember.Role.OWNER }
            contributors.value = allMember.value!!.filter { it.role == GroupMember.Role.EDITOR }
            invitations.value = imagingEdge.getGroupInvitations(projectID)
                .filter { it.status != GroupInvitation.Status.ACCEPTED }
        }.also {
            // Set to FINISH on both success and failure, before the result is posted.
            loadStatus = LoadStatus.FINISH.ordinal
            loadResult.postValue(it)
        }
    }

    fun deleteContributor(id: UserID) = viewModelScope.launch {
        appLogger.write("delete_project_share_member") {
            put("project_id", projectID.value)
        }

        kotlin.runCatching {
            imagingEdge.deleteGroupMember(projectID, id)
            // The refresh runs inside runCatching, so a failed reload reports the whole delete as
            // failed even if the delete itself succeeded.
            updateContributors()
        }.also {
            deleteContributorResult.postValue(it)
        }
    }

    fun deleteInvitation(invitation: GroupInvitationID) = viewModelScope.launch {
        appLogger.write("delete_project_share_member") {
            put("project_id", projectID.value)
        }

        kotlin.runCatching {
            imagingEdge.deleteGroupInvitation(projectID, invitation)
            updateInvitations()
        }.also {
            deleteInvitationResult.postValue(it)
        }
    }

    fun resendInvitation(id: GroupInvitationID) = viewModelScope.launch {
        appLogger.write("reinvite_project_share_member") {
            put("project_id", projectID.value)
        }

        kotlin.runCatching {
            // Unlike the delete actions, this does not reload the invitations list afterwards.
            imagingEdge.resendGroupInvitation(projectID, id, "I want invite you to group.")
        }.also {
            resendInvitationResult.postValue(it)
        }
    }

    private suspend fun updateContributors() {
        allMember.value = imagingEdge.getGroupMembers(projectID)
        contributors.value =
            allMember.value!!.filter { it.role == GroupMember.Role.EDITOR }
    }

    private suspend fun updateInvitations() {
        invitations.value = imagingEdge.getGroupInvitations(projectID)
        // The unfiltered list is assigned first and then replaced by one without ACCEPTED entries.
        // Each assignment notifies observers.
        invitations.value = invitations.value!!
            .filter { it.status != GroupInvitation.Status.ACCEPTED }
    }
}
