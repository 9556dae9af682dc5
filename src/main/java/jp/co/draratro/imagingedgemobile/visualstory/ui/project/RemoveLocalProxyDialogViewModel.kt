/*
 * Removes the local proxy copy of each content in a project whose proxy replication state is
 * UPDATED, at most once per view model. start launches the work in viewModelScope and then sets
 * the isFinished LiveData that the dialog observes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.get

class RemoveLocalProxyDialogViewModel(app: Application) : AndroidViewModel(app) {

    lateinit var projectID: FolderID

    private val isFinished = MutableLiveData(false)

    fun isFinished() = isFinished

    private var isStarted = false

    fun start() {
        // Stops a second run when onStart is called again for the same view model.
        if (isStarted) return
        isStarted = true

        viewModelScope.launch {
            removeUploadedLocalImages()
            isFinished.value = true
        }
    }

    private suspend fun removeUploadedLocalImages() {
        val resourceKind = ResourceKind.PROXY
        // A null content list removes nothing, yet start still reports finished.
        ieRepository.getContentList(projectID)
            ?.filter { it.resources[resourceKind]?.replicationState == ReplicationState.UPDATED }
            ?.forEach { content ->
                ieRepository.removeLocalContentResource(projectID, content.localID, resourceKind)
            }
    }
}
