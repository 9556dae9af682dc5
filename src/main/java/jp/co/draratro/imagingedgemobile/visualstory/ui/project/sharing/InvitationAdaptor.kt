package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.list.InviteViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.list.Item
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing.list.ItemComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.GroupInvitation
import net.draratro.imagingedge.GroupInvitationID

/** An adapter to display [GroupInvitation] list */
class InvitationAdaptor(
    private val utilHandler: UtilHandler,
    private val context: Context,
    private val listener: InvitationAdapterListener
) : ListAdapter<Item, RecyclerView.ViewHolder>(ItemComparator) {

    private val adapterScope = CoroutineScope(Dispatchers.IO)

    /** Interface for showing dialog */
    interface UtilHandler {
        /**
         * Action to show Delete Invitation dialog
         *
         * @param id ID from the selected invitation
         */
        fun showDeleteInvitationDialog(id: GroupInvitationID)

        /**
         * Action to show Resend Invitation dialog
         *
         * @param id ID from the selected invitation
         */
        fun showResendInvitationDialog(id: GroupInvitationID)
    }

    /** Returns the view type of the item at position for the purposes of view recycling **/
    override fun getItemViewType(position: Int): Int {
        // Only Item.Data is supported; any other Item subtype throws, so no other view type
        // reaches the adapter.
        if (getItem(position) is Item.Data) {
            return ViewHolderType.DATA.ordinal
        } else {
            throw ClassCastException("Unknown viewType")
        }
    }

    /** Called when RecyclerView needs a new ViewHolder of the given type to represent an item **/
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // DATA is the only type getItemViewType returns.
            ViewHolderType.DATA.ordinal -> InviteViewHolder.create(parent, utilHandler)
            else -> throw AssertionError("Unknown viewType: $viewType")
        }
    }

    /** Called by RecyclerView to display the data at the specified position */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // getItemViewType rejects anything but Item.Data, so the cast below always holds for bound
        // items.
        if (holder is InviteViewHolder) {
            holder.bind((item as Item.Data).invite, context, listener)
        }
    }

    /**
     * Set data to Invitation ListView
     *
     * submitList() can do the diff calculation in the background thread,
     * then update the list in the main thread.
     *
     * @param data the [GroupInvitation] list
     */
    fun showInviteData(data: List<GroupInvitation>) {
        // Filtering and grouping run on the IO dispatcher, off the main thread.
        adapterScope.launch {
            val labeledInvitationData = labelInviteData(
                data.filter {
                    // Accepted invitations are never listed.
                    it.status != GroupInvitation.Status.ACCEPTED
                }
            )
            // submitList is switched onto the main thread before it is called.
            withContext(Dispatchers.Main) {
                submitList(labeledInvitationData)
            }
        }
    }

    /** Group data by status */
    private fun labelInviteData(data: List<GroupInvitation>?): List<Item> {
        // Null gives an empty list, though showInviteData always passes a list.
        if (data == null) {
            return emptyList()
        }
        val list = ArrayList<Item>()
        // groupBy keeps keys in first-seen order and items in input order, so statuses A, B, A
        // come out as A, A, B.
        val inviteData = data.groupBy { it.status }

        for (item in inviteData) {
            list.addAll(item.value.map { Item.Data(it) })
        }

        return list
    }
}
