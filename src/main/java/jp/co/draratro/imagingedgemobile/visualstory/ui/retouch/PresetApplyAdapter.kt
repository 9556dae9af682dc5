/*
 * Shows a list of presets by name in a RecyclerView and passes the tapped PresetItem to the
 * listener given at construction. The whole list is replaced through setItemList.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemPresetApplyBinding

class PresetApplyAdapter(
    private val listener: PresetApplyItemListener
) : RecyclerView.Adapter<PresetApplyAdapter.ViewHolder>() {

    private var presetList: List<PresetItem> = emptyList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPresetApplyBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = presetList[position]
        viewHolder.bind(item)
        // The click listener is set again on each bind, so a recycled row reports the item it
        // currently shows.
        viewHolder.itemView.setOnClickListener {
            listener.onClick(item)
        }
    }

    override fun getItemCount() = presetList.size

    fun setItemList(presetList: List<PresetItem>) {
        this.presetList = presetList
        // This refreshes every row, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    class ViewHolder(private val binding: ItemPresetApplyBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PresetItem) {
            // A preset with a null name shows an empty label.
            binding.presetName.text = item.retouchParam.makerInfo.name ?: ""
        }
    }
}
