/*
 * Binds one group invitation to a sharing-list row: the email fills the name field, and the status
 * picks the label text, the button icon and what tapping the button does. Pending invitations get
 * a three-dots icon that opens an option menu through the adapter listener. Rejected and failed
 * invitations get the layout's own icon back and ask the utility handler to show a delete dialog
 * for that invitation id. Rows come from create, which inflates the layout without attaching it to
 * the parent so the RecyclerView can attach it itself.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectSharingDataBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.InvitationAdapterListener
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.InvitationAdaptor
import net.draratro.imagingedge.GroupInvitation

class InviteViewHolder(
    private val binding: ItemProjectSharingDataBinding,
    private val utilHandler: InvitationAdaptor.UtilHandler
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Icon taken from the freshly inflated layout, kept so that a recycled row which last showed a
     * pending invitation can restore its original icon.
     */
    private val defaultRemoveIcon = binding.btnRemove.drawable

    companion object {
        fun create(parent: ViewGroup, utilHandler: InvitationAdaptor.UtilHandler): InviteViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemProjectSharingDataBinding.inflate(layoutInflater, parent, false)
            return InviteViewHolder(binding, utilHandler)
        }
    }

    fun bind(invite: GroupInvitation, context: Context, listener: InvitationAdapterListener) {
        binding.userName.text = invite.email
        when(invite.status){
            GroupInvitation.Status.PENDING -> {
                binding.label.text = context.getString(R.string.strid_sharing_project_label_unsolicited)
                binding.btnRemove.setImageResource(R.drawable.ic_3dots)
                binding.btnRemove.setOnClickListener{
                    listener.showOptionMenu(invite.id, context)
                }
            }
            GroupInvitation.Status.REJECTED -> {
                binding.label.text = context.getString(R.string.strid_sharing_project_label_rejected)
                binding.btnRemove.setImageDrawable(defaultRemoveIcon)
                binding.btnRemove.setOnClickListener{
                    utilHandler.showDeleteInvitationDialog(invite.id)
                }
            }
            GroupInvitation.Status.FAILED -> {
                binding.label.text = context.getString(R.string.strid_sharing_project_label_invitation_error)
                binding.btnRemove.setImageDrawable(defaultRemoveIcon)
                binding.btnRemove.setOnClickListener{
                    utilHandler.showDeleteInvitationDialog(invite.id)
                }
            }
            else -> {}
        }
    }
}
