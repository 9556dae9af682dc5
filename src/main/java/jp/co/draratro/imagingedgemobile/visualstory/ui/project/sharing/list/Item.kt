/*
 * Data items wrap one invitation; their Long id is the invitation id's hash code.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.list

import net.draratro.imagingedge.GroupInvitation

sealed class Item {
    abstract val id: Long

    data class Data(
        val invite: GroupInvitation,
    ) : Item() {
        override val id = invite.id.hashCode().toLong()
    }
}
