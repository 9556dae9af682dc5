/*
 * Loads a project's members from the server and publishes them as LiveData. Set projectID before
 * load(). After a successful load, allMember holds the list and owner holds the first member with
 * the OWNER role. loadResult reports success or failure.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupMember

/**
 * ViewModel for the project contributor list
 */
class ContributorViewModel : ViewModel() {

    lateinit var projectID: FolderID

    private val allMember = MutableLiveData<List<GroupMember>>(listOf())
    val loadResult = MutableLiveData<Result<Unit>>()
    val owner = MutableLiveData<GroupMember>()

    /** Load contributor list */
    fun load(): Job = viewModelScope.launch {
        // Every error in the block, including reading projectID before it is set, becomes a failed
        // loadResult instead of crashing the coroutine.
        val result = runCatching {
            val members = imagingEdge.getGroupMembers(projectID)
            allMember.value = members
            // Set to null when no member has the OWNER role.
            owner.value =
                allMember.value!!.firstOrNull { member ->
                    member.role == GroupMember.Role.OWNER
                }
        }
        loadResult.postValue(result)
    }
}
