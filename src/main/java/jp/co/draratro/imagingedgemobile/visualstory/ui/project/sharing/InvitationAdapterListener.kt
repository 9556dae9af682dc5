package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.content.Context
import net.draratro.imagingedge.GroupInvitationID

/** Interface to receive call back from adapter */
interface InvitationAdapterListener {
    /**
     * Action to show option menu
     *
     * @param id ID from the selected invitation
     * @param context Context
     */
    fun showOptionMenu(id: GroupInvitationID, context: Context)
}
