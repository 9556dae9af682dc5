/*
 * Shows AutoTransfer options as rows, each with an on/off label and a check mark on the selected
 * option. Tapping a row stores it in selectedItem, reports it to the listener, and redraws every
 * row so the check moves to that row. onBindViewHolder reads selectedItem, so the owner must
 * assign it before rows are bound.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransfer
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemWriteSettingBinding

class SelectAutoTransferAdapter(
    private val context: Context,
    private val autoTransferList: List<AutoTransfer>,
    private val listener: SelectAutoTransferAdapterListener
) : RecyclerView.Adapter<SelectAutoTransferAdapter.ViewHolder>() {

    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException, and each
     * bind compares it by equality with the row's item.
     */
    lateinit var selectedItem: AutoTransfer

    /**
     * Creates the row view for an auto-transfer option
     * @param viewGroup Parent view of the list
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val binding = ItemWriteSettingBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = autoTransferList[position]

        viewHolder.itemView.setOnClickListener {
            selectedItem = item
            listener.updateSelectedItem(item)
            // A full refresh rebinds every row against the new selectedItem, so the previously
            // checked row loses its mark.
            notifyDataSetChanged()
        }
        viewHolder.bind(context, item, item == selectedItem)
    }

    override fun getItemCount(): Int {
        return autoTransferList.size
    }

    /**
     * Shows an auto-transfer option and whether it is selected
     */
    class ViewHolder(private val binding: ItemWriteSettingBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, autoTransfer: AutoTransfer, isSelected: Boolean) {
            // Only AutoTransfer.ON gets strid_common_iri; any other value gets strid_common_kiri.
            binding.title.text = context.getString(if (autoTransfer == AutoTransfer.ON) R.string.strid_common_iri else R.string.strid_common_kiri)
            // GONE rather than INVISIBLE, so an unselected row keeps no space for the check.
            binding.check.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    interface SelectAutoTransferAdapterListener {
        fun updateSelectedItem(autoTransfer: AutoTransfer)
    }
}
