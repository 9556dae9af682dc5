/*
 * Shows a fixed list of ServerInfo rows and passes the item behind a tapped row to the listener.
 * The list is set once at construction, and this adapter never issues change notifications.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemSelectServerBinding

class SelectServerAdapter(
    private val serverInfoList: List<ServerInfo>,
    private val listener: SelectServerAdapterListener
) : RecyclerView.Adapter<SelectServerAdapter.ViewHolder>() {

    class ViewHolder(private val binding: ItemSelectServerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(serverInfo: ServerInfo) {
            // The number is shown one higher, so number 0 with name "A" reads "1 A". A null name
            // appears as "null".
            binding.title.text = "${serverInfo.number+1} ${serverInfo.name}"
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val itemBillingAddressBinding = ItemSelectServerBinding.inflate(inflater, viewGroup, false)
        return ViewHolder(itemBillingAddressBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = serverInfoList[position]
        // The click listener is set again on every bind, so a recycled row reports its current
        // item and not the one it showed before.
        viewHolder.itemView.setOnClickListener {
            listener.selectedItem(item)
        }
        viewHolder.bind(item)
    }

    override fun getItemCount() = serverInfoList.size

    // コンテナ側に定義するインターフェース
    interface SelectServerAdapterListener {
        fun selectedItem(serverInfo: ServerInfo)
    }
}
