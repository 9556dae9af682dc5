/*
 * Sends one email invitation to join a project and reports the outcome through inviteUserResult.
 * Set projectID before calling inviteUser.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID

/**
 * ViewModel for sending project invitations
 */
class InvitationViewModel : ViewModel() {

    lateinit var projectID: FolderID
    var forwardingAddress = ""

    val inviteUserResult = MutableLiveData<Result<Unit>>()

    // Prevents sending several invitations at the same time
    private var isSendingInvitation = false

    /** Send an invitation to the given email address */
    fun inviteUser(email: String): Job = viewModelScope.launch {
        // viewModelScope runs on the main thread, so checking and setting the flag cannot
        // interleave; a second call made while a send is running returns here without sending.
        if (isSendingInvitation) {
            return@launch
        }
        isSendingInvitation = true
        // Logged before the request, so the event is recorded even when sending fails.
        appLogger.write("add_project_share_member") {
            put("project_id", projectID.value)
        }
        val result = runCatching<Unit> {
            imagingEdge.createGroupInvitation(projectID, email)
        }
        // A failed request is posted as a Result rather than thrown.
        inviteUserResult.postValue(result)
        isSendingInvitation = false
    }
}
