/*
 * Lists group members in a RecyclerView through ListAdapter, with DiffUtil matching rows by userID
 * and comparing their contents by equality. Rows are built by ViewHolder.create and bound to one
 * member each. The owner supplies a UtilHandler, and a row's remove button passes its member to
 * showDeleteContributorDialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectSharingContributorDataBinding
import net.draratro.imagingedge.GroupMember

/**
 * Adapter for the contributor fragment
 *
 */
class ContributorAdapter(private val utilHandler: UtilHandler) :
    ListAdapter<GroupMember, RecyclerView.ViewHolder>(GroupMemberComparator) {

    object GroupMemberComparator : DiffUtil.ItemCallback<GroupMember>() {
        override fun areItemsTheSame(oldItem: GroupMember, newItem: GroupMember): Boolean {
            // A member whose other fields change keeps its userID, so its row is updated in place
            // rather than removed and inserted.
            return oldItem.userID == newItem.userID
        }

        override fun areContentsTheSame(oldItem: GroupMember, newItem: GroupMember): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder.create(parent, utilHandler)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only makes ViewHolder, so this check only guards the cast.
        if (holder is ViewHolder) {
            holder.bind(getItem(position))
        }
    }

    class ViewHolder private constructor(
        private val binding: ItemProjectSharingContributorDataBinding,
        private val utilHandler: UtilHandler
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(user: GroupMember) {
            // Only editors show their email. Other roles get an empty name, which also clears text
            // left from a recycled row.
            if (user.role == GroupMember.Role.EDITOR) {
                binding.userName.text = user.email
            } else {
                binding.userName.text = ""
            }
            // The listener is replaced on every bind, so a recycled row acts on the member it now
            // shows.
            binding.btnRemove.setOnClickListener {
                utilHandler.showDeleteContributorDialog(user)
            }
        }

        companion object {
            fun create(parent: ViewGroup, utilHandler: UtilHandler): ViewHolder {
                val binding =
                    ItemProjectSharingContributorDataBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                return ViewHolder(binding, utilHandler)
            }
        }
    }

    interface UtilHandler {
        fun showDeleteContributorDialog(contributor: GroupMember)
    }
}
