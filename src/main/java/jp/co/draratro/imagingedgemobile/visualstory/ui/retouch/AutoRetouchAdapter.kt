/*
 * Lists retouch presets by name and routes taps to a listener. Tapping the name text calls
 * onClickName at once, while tapping elsewhere on the row opens a dialog whose edit button calls
 * onClickItem and closes it. setItemList replaces the whole list and redraws every row.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemAutoRetouchBinding

class AutoRetouchAdapter(
    private val activity: Activity,
    private val listener: AutoRetouchAdapterListener
) : RecyclerView.Adapter<AutoRetouchAdapter.ViewHolder>() {
    /**
     * Empty until setItemList runs, so the list shows no rows.
     */
    private var presetList: List<PresetItem> = listOf()

    class ViewHolder(private val binding: ItemAutoRetouchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PresetItem, listener: AutoRetouchAdapterListener) = with(binding) {
            // A null maker name shows as empty text.
            presetName.text = item.retouchParam.makerInfo.name ?: ""

            presetName.setOnClickListener {
                listener.onClickName(item)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAutoRetouchBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val element = presetList[position]

        viewHolder.bind(element, listener)
        // Reset on each bind so a recycled row opens the dialog for its current item.
        viewHolder.itemView.setOnClickListener {
            showOptionMenu(element)
        }
    }

    override fun getItemCount() = presetList.size

    fun setItemList(presetList: List<PresetItem>) {
        this.presetList = presetList
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    private fun showOptionMenu(item: PresetItem) {
        // Declared first so the edit button's handler can dismiss the dialog, which is only
        // assigned after show.
        var alertDialog: AlertDialog? = null
        val optionMenu = activity.layoutInflater.inflate(R.layout.dialog_select_auto_retouch_preset, null)

        optionMenu.findViewById<TextView>(R.id.preset_name).text = item.retouchParam.makerInfo.name ?: ""
        optionMenu.findViewById<TextView>(R.id.edit_button).setOnClickListener {
            listener.onClickItem(item)
            alertDialog?.dismiss()
        }
        alertDialog = AlertDialog.Builder(activity).setView(optionMenu).show()
    }
}
