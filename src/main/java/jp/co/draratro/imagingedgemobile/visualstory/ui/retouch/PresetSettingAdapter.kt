/*
 * Lists presets by name in a RecyclerView. Tapping a name reports onClickName, and tapping
 * elsewhere in a row opens an edit/delete dialog whose choice goes to onClickUpdate or
 * onClickDelete. The list is replaced as a whole through setItemList, and every row is redrawn.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemPresetSettingBinding

class PresetSettingAdapter(private val listener: PresetSettingItemListener) :
    RecyclerView.Adapter<PresetSettingAdapter.ViewHolder>() {
    private var presetList: List<PresetItem> = emptyList()

    override fun getItemCount() = presetList.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPresetSettingBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val preset = presetList[position]
        viewHolder.bind(preset, listener)
        // Each bind replaces the row's listener, so a recycled view always acts on the preset at
        // its current position.
        viewHolder.itemView.setOnClickListener {
            showOptionMenu(viewHolder, preset)
        }
    }

    fun setItemList(presetList: List<PresetItem>) {
        this.presetList = presetList
        // No diffing is done; any change redraws every row.
        notifyDataSetChanged()
    }

    private fun showOptionMenu(holder: ViewHolder, preset: PresetItem) {
        val context = holder.itemView.context
        // idList holds the string ids in the same order as the labels, so a tapped position maps
        // back to its action. For example, position 1 gives strid_common_delete, which calls
        // onClickDelete.
        val idList = mutableListOf(R.string.strid_common_edit, R.string.strid_common_delete)
        val itemList = idList.map { context.getString(it) }
        AlertDialog.Builder(context)
            .setItems(itemList.toTypedArray()) { _, itemPos ->
                when (idList[itemPos]) {
                    R.string.strid_common_edit -> {
                        listener.onClickUpdate(preset)
                    }

                    R.string.strid_common_delete -> {
                        listener.onClickDelete(preset)
                    }

                    else -> Unit
                }
            }
            .show()
    }

    class ViewHolder(private val binding: ItemPresetSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PresetItem, listener: PresetSettingItemListener) {
            // A null maker name is shown as an empty label.
            binding.presetName.text = item.retouchParam.makerInfo.name ?: ""
            // The name view has its own listener, so taps on it go to onClickName rather than
            // opening the row's menu.
            binding.presetName.setOnClickListener {
                listener.onClickName(item)
            }
        }
    }
}
